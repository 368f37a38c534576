/*
 * Header that sits above a list and reveals itself as the user pulls down, by changing its top
 * padding. It shows a status line above a "last updated" line built from the stored start time.
 * The layout drives it through onPullOffset and onStateChanged, and the offset it reports is the
 * top padding plus the measured height, so 0 means hidden and the height means fully shown.
 */
package com.zentero.framework.ui.view;

import android.view.Gravity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentero.framework.util.UiUtils;

final class PullDownHeader extends PullRefreshBase
{
  private static final String LAST_UPDATE_PREFIX = "最后更新: ";
  private static final String NO_MORE_TEXT = "无可用加载项";
  private static final String PULL_DOWN_TEXT = "下拉刷新...";
  private static final String REFRESHING_TEXT = "正在刷新...";
  private static final String RELEASE_TEXT = "释放刷新...";
  private TextView statusText;
  private TextView timeText;

  public PullDownHeader(Context context)
  {
    super(context);
  }

  @Override
  protected final int getCurrentOffset()
  {
    // Inverse of onPullOffset: top padding -150 on a 150px header gives offset 0.
    return getView().getPaddingTop() + getViewHeight();
  }

  @Override
  protected final View createView()
  {
    LinearLayout outerLayout = new LinearLayout(getActivity());
    LinearLayout innerLayout = new LinearLayout(getActivity());
    // The inner block has a fixed height of 50dp, so both lines are centred vertically within that
    // space rather than sizing the header to its text.
    innerLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, (int)(UiUtils.getDensity(getActivity()) * 50.0F)));
    innerLayout.setOrientation(LinearLayout.VERTICAL);
    innerLayout.setGravity(Gravity.CENTER);
    this.statusText = new TextView(getActivity());
    // -1 is MATCH_PARENT and -2 is WRAP_CONTENT.
    this.statusText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    this.statusText.setGravity(Gravity.CENTER);
    this.statusText.setBackgroundColor(-1);
    this.statusText.setTextColor(-16777216);
    this.timeText = new TextView(getActivity());
    this.timeText.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
    this.timeText.setGravity(Gravity.CENTER);
    this.timeText.setBackgroundColor(-1);
    this.timeText.setTextColor(-16777216);
    innerLayout.addView(this.statusText);
    innerLayout.addView(this.timeText);
    outerLayout.addView(innerLayout);
    return outerLayout;
  }

  @Override
  protected final void onPullOffset(int offset)
  {
    int padding = offset - getViewHeight();
    // A negative top padding pushes the content up out of view; 0 shows it fully, and larger
    // offsets add space above it.
    getView().setPadding(0, padding, 0, 0);
  }

  @Override
  protected final void onStateChanged(RefreshViewLayout.RefreshState oldState, RefreshViewLayout.RefreshState newState)
  {
    switch (newState)
    {
    case RELEASE_TO_REFRESH:
      this.statusText.setVisibility(View.VISIBLE);
      this.timeText.setVisibility(View.VISIBLE);
      this.statusText.setText("释放刷新...");
      break;
    case PULL_TO_REFRESH:
      this.statusText.setVisibility(View.VISIBLE);
      this.timeText.setVisibility(View.VISIBLE);
      // The timestamp is rewritten only when a pull begins from DONE, not on every switch between
      // pulling and releasing.
      if (oldState == RefreshViewLayout.RefreshState.DONE)
        this.timeText.setText("最后更新: " + UiUtils.formatTime(getStartTime()));
      this.statusText.setText("下拉刷新...");
      break;
    case REFRESHING:
      this.statusText.setText("正在刷新...");
      this.timeText.setVisibility(View.VISIBLE);
      break;
    case DONE:
      this.statusText.setText("下拉刷新...");
      this.timeText.setVisibility(View.VISIBLE);
      // Uses the same formatted start time as the pull case, so the line matches the next time a
      // pull begins.
      this.timeText.setText("最后更新: " + UiUtils.formatTime(getStartTime()));
      break;
    case NOMORE:
      // GONE removes the time line from the layout, so only the status line takes space; pull and
      // release states make it visible again.
      this.timeText.setVisibility(View.GONE);
      this.statusText.setText("无可用加载项");
      break;
    default:
      break;
    }
  }
}
