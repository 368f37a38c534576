/*
 * Base for pull header and footer views: it holds the lazily built view, its measured height, the
 * current and previous refresh states and two optional tasks. The layout changes state through
 * updateState and moves the view through onPullOffset, and subclasses supply createView, the
 * offset mapping and the state display. A task is posted only if the subclass opts in through
 * canTriggerRefresh or canTriggerRelease and the state matches.
 */
package com.zentero.framework.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.zentero.framework.util.UiUtils;

public abstract class PullRefreshBase
{
  private static final int DEFAULT_DURATION = 300;
  private static final int DEFAULT_FACTOR = 3;
  private Activity activity;

  View contentView;
  private boolean keepRefreshing = false;
  private RefreshViewLayout.RefreshState lastState = RefreshViewLayout.RefreshState.DONE;
  private Runnable refreshTask;
  private Runnable releaseTask;
  private RefreshViewLayout.RefreshState state = RefreshViewLayout.RefreshState.DONE;
  long startTime;
  private int viewHeight;

  public PullRefreshBase(Context context)
  {
    // The context must be an Activity; any other Context makes this cast throw ClassCastException.
    this.activity = ((Activity)context);
    this.startTime = System.currentTimeMillis();
  }

  private final void setStartTime(long startTime)
  {
    this.startTime = startTime;
  }

  final void updateState(RefreshViewLayout.RefreshState lastState, RefreshViewLayout.RefreshState state)
  {
    this.lastState = lastState;
    this.state = state;
    // Both fields are stored before the hook runs, so getState and getLastState already return the
    // new values inside onStateChanged.
    onStateChanged(lastState, state);
  }

  protected abstract int getCurrentOffset();

  protected float getDampFactor()
  {
    return 3.0F;
  }

  protected int getDuration()
  {
    return 300;
  }

  protected int getMaxOffset()
  {
    // Integer.MAX_VALUE, i.e. effectively no upper limit.
    return 2147483647;
  }

  protected int getMinOffset()
  {
    return 0;
  }

  protected final RefreshViewLayout.RefreshState getLastState()
  {
    return this.lastState;
  }

  protected final float getPullRatio()
  {
    // With min 0 and trigger 120, offset 60 gives 0.5 and offset 180 gives 1.5, so the ratio
    // passes 1 once pulled beyond the trigger.
    return (float)(getCurrentOffset() - getMinOffset()) / (getTriggerHeight() - getMinOffset());
  }

  protected final RefreshViewLayout.RefreshState getState()
  {
    return this.state;
  }

  protected int getTriggerHeight()
  {
    // The trigger defaults to the view height, so the ratio reaches 1.0 exactly when the view is
    // fully revealed.
    return getViewHeight();
  }

  protected final int getViewHeight()
  {
    return this.viewHeight;
  }

  protected boolean canTriggerRefresh()
  {
    // Defaults to false, so runRefreshTask posts nothing unless a subclass overrides it.
    return false;
  }

  protected boolean canTriggerRelease()
  {
    return false;
  }

  protected abstract View createView();

  protected final Activity getActivity()
  {
    return this.activity;
  }

  protected final long getStartTime()
  {
    return this.startTime;
  }

  // Creates the view lazily, measuring it once to learn its natural height.
  protected final View getView()
  {
    if (this.contentView == null)
    {
      this.contentView = createView();
      // Measures only if the view has no height yet, keeping any height already measured.
      if (this.contentView.getMeasuredHeight() == 0)
        UiUtils.measureView(this.contentView);
      // viewHeight stays 0 until this first call, so height, offset and ratio values depend on
      // getView having been called.
      this.viewHeight = this.contentView.getMeasuredHeight();
      // Starts the view collapsed at the minimum offset; the subclass's onPullOffset calls getView
      // again, but contentView is already set, so it does not recurse.
      onPullOffset(getMinOffset());
    }
    return this.contentView;
  }

  protected final boolean isKeepRefreshing()
  {
    return this.keepRefreshing;
  }

  protected abstract void onPullOffset(int offset);

  protected void onPullProgress(RefreshViewLayout.RefreshState state, float ratio)
  {
  }

  protected void onRefreshTaskSet()
  {
  }

  protected void onReleaseTaskSet()
  {
  }

  protected abstract void onStateChanged(RefreshViewLayout.RefreshState oldState, RefreshViewLayout.RefreshState newState);

  protected final void runRefreshTask()
  {
    if ((canTriggerRefresh()) && (this.state == RefreshViewLayout.RefreshState.REFRESHING))
      this.contentView.post(this.refreshTask);
  }

  protected final void runReleaseTask()
  {
    if ((canTriggerRelease()) && (this.state == RefreshViewLayout.RefreshState.RELEASE_TO_REFRESH))
      this.contentView.post(this.releaseTask);
  }

  protected final void setKeepRefreshing(boolean keepRefreshing)
  {
    this.keepRefreshing = keepRefreshing;
  }

  protected final void setRefreshTask(Runnable task)
  {
    this.refreshTask = task;
    // The hook runs after the field is stored, so an override can read the new task.
    onRefreshTaskSet();
  }

  protected final void setReleaseTask(Runnable task)
  {
    this.releaseTask = task;
    onReleaseTaskSet();
  }
}
