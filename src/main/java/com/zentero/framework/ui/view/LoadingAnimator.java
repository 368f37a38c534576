/*
 * Drives LoadingView as DialogAnimator drives the card, but uses 9-frame fades up to alpha 120
 * with ticks every 33 ms. Only NONE stops the loop, so PROGRESSING keeps ticking, and each tick
 * turns the spinner 0.01 of a circle (about 3.3 s a turn). The end of DISMISSING calls the view's
 * finish callback.
 */
package com.zentero.framework.ui.view;

class LoadingAnimator implements Runnable {

	private LoadState state;

	private int frame;

	/**
	 * Zero until SHOWING or DISMISSING sets it to 9.
	 */
	private int duration;

	private LoadState pendingState;

	final LoadingView owner;

	LoadingAnimator(LoadingView cContext) {
		super();
		owner = cContext;
		state = LoadState.NONE;
		pendingState = LoadState.NONE;
	}

	LoadState getState() {
		return state;
	}

	void setState(LoadState loadState) {
		if (state == LoadState.NONE && loadState == LoadState.SHOWING) {
			reset();
			state = LoadState.SHOWING;
			pendingState = LoadState.NONE;
			duration = 9;
			owner.post(this);
		}
		if (state == LoadState.SHOWING && loadState == LoadState.PROGRESSING) {
			reset();
			state = LoadState.PROGRESSING;
			owner.post(this);
		}
		// a dismiss requested while showing is deferred until showing ends
		if (state == LoadState.SHOWING && loadState == LoadState.DISMISSING) {
			pendingState = LoadState.DISMISSING;
		} else if (loadState == LoadState.DISMISSING) {
			reset();
			state = LoadState.DISMISSING;
			duration = 9;
			owner.post(this);
		}
	}

	void reset() {
		owner.removeCallbacks(this);
		state = LoadState.NONE;
		frame = 0;
	}

	@Override
	public void run() {
		owner.rotation += 0.01F;
		owner.rotation %= 1.0F;
		if (state == LoadState.SHOWING) {
			float phase = (float) frame / duration;
			owner.alpha = (int) (phase * 120f);
		}
		// At frame 0 the alpha is left as it was, for example 120 from PROGRESSING; frame 3 gives
		// (1 - 3/9) * 120 = 80.
		if (state == LoadState.DISMISSING && frame + 0 > 0) {
			float phase = (float) (frame + 0) / (duration + 0);
			owner.alpha = (int) ((1.0F - phase) * 120f);
		}
		if (state == LoadState.PROGRESSING) {
			owner.alpha = 120;
		}
		if (state != LoadState.PROGRESSING) {
			if (frame < duration) {
				frame++;
			} else if (state == LoadState.SHOWING) {
				if (pendingState == LoadState.NONE) {
					setState(LoadState.PROGRESSING);
				} else {
					reset();
					setState(LoadState.DISMISSING);
				}
			} else if (state == LoadState.DISMISSING) {
				reset();
				if (owner.callback != null) {
					owner.callback.onFinished();
				}
			}
		}
		if (state != LoadState.NONE) {
			owner.invalidate();
			owner.postDelayed(this, 33L);
		}
	}
}
