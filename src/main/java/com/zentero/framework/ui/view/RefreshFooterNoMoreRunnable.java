/*
 * Runnable that sets the given layout's footer state to NOMORE, so that change can be posted to
 * run later.
 */
package com.zentero.framework.ui.view;

class RefreshFooterNoMoreRunnable
  implements Runnable
{
  final RefreshViewLayout layout;

  RefreshFooterNoMoreRunnable(RefreshViewLayout layout)
  {
    this.layout = layout;
  }

  @Override
  public void run()
  {
    this.layout.setFooterState(RefreshViewLayout.RefreshState.NOMORE);
  }
}
