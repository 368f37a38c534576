package com.zentero.framework.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zentero.framework.util.UiUtils;

/**
 * A list footer that shows the load state of the next page.
 */
abstract class FooterBase
{
  private Activity activity;
  private View contentView;
  private int viewHeight;

  public FooterBase(Context context)
  {
    this.activity = ((Activity)context);
  }

  protected abstract View createView();

  protected abstract void onStateChanged(RefreshViewLayout.LoadState oldState, RefreshViewLayout.LoadState newState);

  protected final Activity getActivity()
  {
    return this.activity;
  }

  // Creates the view lazily, measuring it once to learn its natural height.
  protected final View getView()
  {
    if (this.contentView == null)
    {
      this.contentView = createView();
      if (this.contentView.getMeasuredHeight() == 0)
        UiUtils.measureView(this.contentView);
      this.viewHeight = this.contentView.getMeasuredHeight();
    }
    return this.contentView;
  }

  protected final int getViewHeight()
  {
    return this.viewHeight;
  }
}
