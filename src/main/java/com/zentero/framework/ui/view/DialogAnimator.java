/*
 * Frame-stepped animation posted on CenDialogView. NONE goes to SHOWING, and SHOWING ends in
 * NORMAL or, if a dismiss arrived meanwhile, in DISMISSING. DISMISSING ends by calling the view's
 * dismiss callback. Each tick writes the view's scale and alpha and invalidates it, repeating
 * every 16 ms until NORMAL or NONE.
 */
package com.zentero.framework.ui.view;

class DialogAnimator implements Runnable {

	final CenDialogView owner;

	private AnimState state;

	private int frame;

	private int duration;

	private AnimState pendingState;

	DialogAnimator(CenDialogView view) {
		super();
		owner = view;
		state = AnimState.NONE;
		pendingState = AnimState.NONE;
		// At 12 frames and 16 ms a tick, showing lasts roughly 0.2 s.
		duration = 12;
	}

	AnimState getState() {
		return state;
	}

	void setState(AnimState animState) {
		if (state == AnimState.NONE && animState == AnimState.SHOWING) {
			reset();
			state = AnimState.SHOWING;
			pendingState = AnimState.NONE;
			owner.post(this);
		}
		if (state == AnimState.SHOWING && animState == AnimState.NORMAL) {
			reset();
			state = AnimState.NORMAL;
			owner.post(this);
		}
		// a dismiss requested while showing is deferred until showing ends
		if (state == AnimState.SHOWING && animState == AnimState.DISMISSING) {
			pendingState = AnimState.DISMISSING;
		} else if (animState == AnimState.DISMISSING) {
			reset();
			state = AnimState.DISMISSING;
			owner.post(this);
		}
	}

	void reset() {
		owner.removeCallbacks(this);
		state = AnimState.NONE;
		frame = 0;
	}

	@Override
	public void run() {
		if (state == AnimState.SHOWING) {
			// Scale rises from 0 to 1.1 over the first half, then eases back to 1.0: frame 3 gives
			// phase 0.25, alpha 37 and scale 0.55, while frame 9 gives scale 1.05.
			float phase = (float) frame / duration;
			owner.alpha = (int) (phase * 150f);
			float p1 = Math.min(1.0F, phase / 0.5F);
			float p2 = Math.min(1.0F, Math.max(0.0F, (phase - 0.5F) / 0.5F));
			if (p1 < 1.0F) {
				owner.scale = p1 * 1.1F;
			} else {
				owner.scale = 1.0F + (1.0F - p2) * (1.1F - 1.0F);
			}
		}
		if (state == AnimState.DISMISSING) {
			// frame is also bumped below, so dismissing samples frames 1, 3, 5 up to 13, taking
			// about half as many ticks as showing.
			frame++;
			float phase = (float) frame / duration;
			owner.alpha = (int) ((1.0F - phase) * 150f);
			float p1 = Math.min(1.0F, phase / 0.5F);
			float p2 = Math.min(1.0F, Math.max(0.0F, (phase - 0.5F) / 0.5F));
			if (p1 < 1.0F) {
				owner.scale = 1.0F + (1.0F - p1) * (1.1F - 1.0F);
			} else {
				owner.scale = 1.0F - p2;
			}
		}
		if (state == AnimState.NORMAL) {
			owner.alpha = 150;
			owner.scale = 1.0F;
		}
		if (state == AnimState.NONE) {
			owner.alpha = 0;
			owner.scale = 0.0F;
		}
		if (state != AnimState.NORMAL) {
			if (frame < duration) {
				frame++;
			} else if (state == AnimState.SHOWING) {
				if (pendingState == AnimState.NONE) {
					setState(AnimState.NORMAL);
				} else {
					reset();
					setState(AnimState.DISMISSING);
				}
			} else if (state == AnimState.DISMISSING) {
				reset();
				if (owner.dismissCallback != null) {
					owner.dismissCallback.onDismissed();
				}
			}
		}
		if (state != AnimState.NORMAL && state != AnimState.NONE) {
			owner.postDelayed(this, 16L);
		}
		owner.invalidate();
	}
}
