/*
 * Load-more footer with one status line that reacts to load state changes. It shows the loading
 * text while loading or done and a retry prompt on failure. On NOMORE it hides itself with a
 * negative top padding equal to its height, and DONE restores zero padding.
 */
package com.zentero.framework.ui.view;

import android.view.Gravity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentero.framework.util.UiUtils;

final class RetryFooter extends FooterBase
{
  private static final String LOADING_TEXT = "正在加载...";
  private static final String RETRY_TEXT = "点击重新加载";
  private TextView statusText;

  public RetryFooter(Context context)
  {
    super(context);
  }

  @Override
  protected final View createView()
  {
    LinearLayout layout = new LinearLayout(getActivity());
    this.statusText = new TextView(getActivity());
    // 40dp scaled by density, e.g. 120px at density 3.0; -1 is MATCH_PARENT.
    this.statusText.setLayoutParams(new LinearLayout.LayoutParams(-1, (int)(UiUtils.getDensity(getActivity()) * 40.0F)));
    this.statusText.setGravity(Gravity.CENTER);
    this.statusText.setBackgroundColor(-1);
    this.statusText.setTextColor(-16777216);
    layout.addView(this.statusText);
    return layout;
  }

  @Override
  protected final void onStateChanged(RefreshViewLayout.LoadState oldState, RefreshViewLayout.LoadState newState)
  {
    switch (newState)
    {
    // Padding is left unchanged here, so a footer hidden by NOMORE stays hidden until a DONE state
    // resets it.
    case REFRESHING:
      this.statusText.setText("正在加载...");
      break;
    case FAIL:
      this.statusText.setText("点击重新加载");
      break;
    case DONE:
      this.statusText.setText("正在加载...");
      // Clears any shift left by NOMORE, so the footer becomes visible again.
      getView().setPadding(0, 0, 0, 0);
      break;
    case NOMORE:
      // Hide the footer by shifting it up by its own height.
      getView().setPadding(0, -getViewHeight(), 0, 0);
      break;
    default:
      break;
    }
  }
}
