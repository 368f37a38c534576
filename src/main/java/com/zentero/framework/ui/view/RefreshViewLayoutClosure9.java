package com.zentero.framework.ui.view;

class RefreshViewLayoutClosure9
  implements Runnable
{
  final RefreshViewLayout layout;

  RefreshViewLayoutClosure9(RefreshViewLayout layout)
  {
    this.layout = layout;
  }

  @Override
  public void run()
  {
    this.layout.setFooterState(RefreshViewLayout.RefreshState.NOMORE);
  }
}
