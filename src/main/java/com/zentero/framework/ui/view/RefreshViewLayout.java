package com.zentero.framework.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh container: a header above the content and a footer below it, each with its refresh state.
 */
public class RefreshViewLayout extends LinearLayout
{
  public enum RefreshState
  {
    PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, DONE, NOMORE
  }

  public enum LoadState
  {
    REFRESHING, FAIL, DONE, NOMORE
  }

  PullRefreshBase header;
  PullRefreshBase footer;
  RefreshState headerState = RefreshState.DONE;
  RefreshState footerState = RefreshState.DONE;

  public RefreshViewLayout(Context context)
  {
    super(context);
    setOrientation(VERTICAL);
  }

  final void setFooterState(RefreshState state)
  {
    RefreshState old = this.footerState;
    this.footerState = state;
    if (this.footer != null)
      this.footer.updateState(old, state);
  }
}
