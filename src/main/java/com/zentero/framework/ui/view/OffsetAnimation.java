/*
 * Animates a header or footer from its current offset to a target offset with deceleration,
 * applying each intermediate offset through onPullOffset. The start offset is read when the
 * animation is constructed, so it must be built from the offset the view has at that moment. After
 * each step it reports the pull ratio together with the layout's state for whichever end it moves.
 */
package com.zentero.framework.ui.view;

import android.view.animation.DecelerateInterpolator;

import com.zentero.framework.ui.AnimationHelper;

class OffsetAnimation extends AnimationHelper.ProgressAnimation
{
  private PullRefreshBase header;
  private int offsetDelta;
  final RefreshViewLayout outer;
  private int startOffset;

  public OffsetAnimation(RefreshViewLayout layout, PullRefreshBase header, int targetOffset, int duration)
  {
    super(header.contentView, duration);
    this.outer = layout;
    this.header = header;
    this.startOffset = this.header.getCurrentOffset();
    // For example, start 120 and target 0 give a delta of -120, so a progress of 0.5 applies
    // offset 60.
    this.offsetDelta = (targetOffset - this.startOffset);
    setInterpolator(new DecelerateInterpolator());
  }

  @Override
  public void applyProgress(float progress)
  {
    // A zero delta skips every frame, so no offset or progress callbacks fire.
    if (this.offsetDelta != 0)
    {
      this.header.onPullOffset((int)(this.startOffset + this.offsetDelta * progress));
      // Chooses the state by identity against the layout's header and footer; a view that is
      // neither still moves but gets no progress callback.
      if (this.header == this.outer.header)
        this.header.onPullProgress(this.outer.headerState, this.header.getPullRatio());
      else if (this.header == this.outer.footer)
        this.header.onPullProgress(this.outer.footerState, this.header.getPullRatio());
    }
  }

  @Override
  public void onFinish()
  {
  }
}
