/*
 * Footer that shows below a list and reveals itself as the user pulls up, by growing its bottom
 * padding, and swaps one status text as its refresh state changes. The layout drives it through
 * onPullOffset and onStateChanged. The reported offset is the bottom padding plus the measured
 * height, so offset 0 means fully collapsed and an offset equal to the height means fully shown.
 */
package com.zentero.framework.ui.view;

import android.view.Gravity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentero.framework.util.UiUtils;

final class LoadMoreFooter extends PullRefreshBase
{
  private static final String LOADING_TEXT = "正在加载...";
  private static final String NO_MORE_TEXT = "无可用加载项";
  private static final String PULL_UP_TEXT = "上拉加载...";
  private static final String RELEASE_TEXT = "释放加载...";
  private TextView contentText;

  public LoadMoreFooter(Context context)
  {
    super(context);
  }

  @Override
  protected final int getCurrentOffset()
  {
    // Inverse of onPullOffset: bottom padding -120 on a 120px view gives offset 0, and padding 30
    // gives 150.
    return getView().getPaddingBottom() + getViewHeight();
  }

  @Override
  protected final View createView()
  {
    LinearLayout layout = new LinearLayout(getActivity());
    this.contentText = new TextView(getActivity());
    // -1 is MATCH_PARENT; the height is 40dp scaled by screen density, so at density 3.0 it is
    // 120px.
    this.contentText.setLayoutParams(new LinearLayout.LayoutParams(-1, (int)(UiUtils.getDensity(getActivity()) * 40.0F)));
    this.contentText.setGravity(Gravity.CENTER);
    // -1 and -16777216 are the packed ARGB values for white and black.
    this.contentText.setBackgroundColor(-1);
    this.contentText.setTextColor(-16777216);
    layout.addView(this.contentText);
    return layout;
  }

  @Override
  protected final void onPullOffset(int offset)
  {
    // With a 120px view, offset 60 gives padding -60, so half the footer shows; offsets above the
    // height add blank space below the text.
    int padding = offset - getViewHeight();
    getView().setPadding(0, 0, 0, padding);
  }

  @Override
  protected final void onStateChanged(RefreshViewLayout.RefreshState oldState, RefreshViewLayout.RefreshState newState)
  {
    switch (newState)
    {
    case RELEASE_TO_REFRESH:
      this.contentText.setVisibility(View.VISIBLE);
      this.contentText.setText("释放加载...");
      break;
    case PULL_TO_REFRESH:
      this.contentText.setVisibility(View.VISIBLE);
      this.contentText.setText("上拉加载...");
      break;
    // REFRESHING, DONE and NOMORE leave visibility alone, so the text keeps whatever visibility an
    // earlier state set.
    case REFRESHING:
      this.contentText.setText("正在加载...");
      break;
    case DONE:
      this.contentText.setText("上拉加载...");
      break;
    case NOMORE:
      this.contentText.setText("无可用加载项");
      break;
    default:
      break;
    }
  }
}
