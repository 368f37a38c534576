/*
 * Record button: a centered 50 dp word button over three stacked 50 dp wave images. start plays
 * the first wave's endless grow-and-fade animation at once and has WaveHandler start the second
 * and third after 600 and 1200 ms, spreading the pulses over the 1800 ms cycle. stop cancels the
 * pending starts and clears all three animations.
 */
package com.taldelor.qihoo.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.api360.utils.Logger;
import com.taldelor.qihoo.ResourceLoader;
import com.taldelor.qihoo.util.ViewUtils;

public class WaveButton extends RelativeLayout {

	private ResourceLoader loader = new ResourceLoader();
	private Handler handler = new WaveHandler(this);
	private TextView centerIcon;
	private AnimationSet wave1Anim;
	/**
	 * wave2, wave3 and their animations are package-visible because WaveHandler starts them.
	 */
	AnimationSet wave2Anim;
	AnimationSet wave3Anim;
	private ImageView wave1;
	ImageView wave2;
	ImageView wave3;

	public WaveButton(Context context) {
		super(context);
		// All four children share one size and the parent's center, so they overlap; views added
		// later draw on top, leaving the button above the waves.
		LayoutParams layout1 = new LayoutParams(DensityUtils.dpToPx(50), DensityUtils.dpToPx(50));
		layout1.addRule(RelativeLayout.CENTER_IN_PARENT);
		wave1 = new ImageView(getContext());
		ViewUtils.setBackground(getContext(), wave1, loader.getDrawable(getContext(), "wave.png"));
		addView(wave1, layout1);

		LayoutParams layout2 = new LayoutParams(DensityUtils.dpToPx(50), DensityUtils.dpToPx(50));
		layout2.addRule(RelativeLayout.CENTER_IN_PARENT);
		wave2 = new ImageView(getContext());
		ViewUtils.setBackground(getContext(), wave2, loader.getDrawable(getContext(), "wave.png"));
		addView(wave2, layout2);

		LayoutParams layout3 = new LayoutParams(DensityUtils.dpToPx(50), DensityUtils.dpToPx(50));
		layout3.addRule(RelativeLayout.CENTER_IN_PARENT);
		wave3 = new ImageView(getContext());
		ViewUtils.setBackground(getContext(), wave3, loader.getDrawable(getContext(), "wave.png"));
		addView(wave3, layout3);

		LayoutParams iconLayout = new LayoutParams(DensityUtils.dpToPx(50), DensityUtils.dpToPx(50));
		iconLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
		centerIcon = ViewUtils.wordButton(getContext(), "录音", 14);
		Drawable iconDrawable = loader.getDrawable(getContext(), "btn_min_rec_1.png");
		iconDrawable.setBounds(0, 0, DensityUtils.dpToPx(50), DensityUtils.dpToPx(50));
		ViewUtils.setBackground(getContext(), centerIcon, iconDrawable);
		addView(centerIcon, iconLayout);

		wave1Anim = createAnimationSet();
		wave2Anim = createAnimationSet();
		wave3Anim = createAnimationSet();

	}

	private static AnimationSet createAnimationSet() {

		// Passing true makes the set share one interpolator across its scale and alpha animations.
		AnimationSet animationSet = new AnimationSet(true);
		// Each wave scales from half to one and a half times its size around its center while
		// fading from full to half alpha, both over 1800 ms and repeating without end (-1).
		ScaleAnimation animation22 = new ScaleAnimation(0.5f, 1.5f, 0.5f, 1.5f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation22.setDuration(1800);
		animation22.setRepeatCount(-1);
		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.5f);
		alphaAnimation.setDuration(1800);
		alphaAnimation.setRepeatCount(-1);
		animationSet.addAnimation(animation22);
		animationSet.addAnimation(alphaAnimation);
		return animationSet;

	}

	public void start() {
		Logger.write("", "showWaveAnimation");
		wave1.startAnimation(wave1Anim);
		// the second and third waves start staggered through the handler
		handler.sendEmptyMessageDelayed(2, 600);
		handler.sendEmptyMessageDelayed(3, 1200);
	}

	public void stop() {
		// Removing the pending messages first keeps a late message 2 or 3 from restarting a wave
		// after it has been cleared.
		handler.removeMessages(2);
		handler.removeMessages(3);
		wave1.clearAnimation();
		wave2.clearAnimation();
		wave3.clearAnimation();
		Logger.write("", "clearWaveAnimation");
	}

	/**
	 * showRecording and hideRecording simply call start and stop.
	 */
	public void showRecording() {
		start();
	}

	public void hideRecording() {
		stop();
	}

}
