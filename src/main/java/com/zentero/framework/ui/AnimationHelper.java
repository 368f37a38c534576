package com.zentero.framework.ui;

import android.os.SystemClock;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class AnimationHelper {

	/** Runs applyProgress(0..1) once per frame on the view's thread for the given duration, then onFinish(). */
	public static abstract class ProgressAnimation implements Runnable {

		private final View view;
		private final int duration;
		private Interpolator interpolator = new LinearInterpolator();
		private long startTime;

		public ProgressAnimation(View view, int duration) {
			this.view = view;
			this.duration = duration;
		}

		public void setInterpolator(Interpolator interpolator) {
			this.interpolator = interpolator;
		}

		public void start() {
			startTime = SystemClock.uptimeMillis();
			view.post(this);
		}

		@Override
		public void run() {
			float progress = duration <= 0 ? 1F : Math.min(1F, (SystemClock.uptimeMillis() - startTime) / (float) duration);
			applyProgress(interpolator.getInterpolation(progress));
			if (progress < 1F) {
				view.postDelayed(this, 16);
			} else {
				onFinish();
			}
		}

		public abstract void applyProgress(float progress);

		public void onFinish() {
		}
	}
}
