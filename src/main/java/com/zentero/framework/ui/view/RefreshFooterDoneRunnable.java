/*
 * Runnable that sets the given layout's footer state to DONE, so that change can be posted to run
 * later.
 */
package com.zentero.framework.ui.view;

class RefreshFooterDoneRunnable
  implements Runnable
{
  final RefreshViewLayout layout;

  RefreshFooterDoneRunnable(RefreshViewLayout layout)
  {
    this.layout = layout;
  }

  @Override
  public void run()
  {
    this.layout.setFooterState(RefreshViewLayout.RefreshState.DONE);
  }
}
