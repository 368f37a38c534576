package com.zentero.framework.ui.view;

class RefreshViewLayoutClosure8
  implements Runnable
{
  final RefreshViewLayout layout;

  RefreshViewLayoutClosure8(RefreshViewLayout layout)
  {
    this.layout = layout;
  }

  @Override
  public void run()
  {
    this.layout.setFooterState(RefreshViewLayout.RefreshState.DONE);
  }
}
