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
    RefreshViewLayout.access$6500(this.layout, RefreshViewLayout.RefreshState.NOMORE);
  }
}
