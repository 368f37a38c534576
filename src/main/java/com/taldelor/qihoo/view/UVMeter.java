/*
 * Recording level meter: a 0 to 10000 progress bar layered from a microphone image and a
 * bottom-clipped blue copy. setRecorder stores the recorder and starts a thread that polls its
 * amplitude every 50 ms while the field is non-null, sending each fraction through the handler
 * into the secondary progress.
 */
package com.taldelor.qihoo.view;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.view.Gravity;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.taldelor.api360.utils.DensityUtils;
import com.taldelor.qihoo.ResourceLoader;

public class UVMeter extends LinearLayout {
	MediaRecorder recorder;
	/**
	 * The handler is created with the view, so it runs on the looper of the thread that builds the
	 * view; the sampler thread only posts to it.
	 */
	Handler handler = new MeterHandler(this);
	ProgressBar meter;
	private ResourceLoader loader = new ResourceLoader();

	public UVMeter(Context context) {
		super(context);
		setOrientation(VERTICAL);
		meter = new ProgressBar(getContext(), null, 0, android.R.style.Widget_ProgressBar_Horizontal);
		meter.setIndeterminate(false);
		meter.setMax(10000);
		meter.setInterpolator(new DecelerateInterpolator());
		Drawable background = loader.getDrawable(getContext(), "chat_realtime_mic.png");
		Drawable progress = loader.getDrawable(getContext(), "chat_realtime_mic_blue.png");
		ClipDrawable primary = new ClipDrawable(progress, Gravity.BOTTOM, ClipDrawable.VERTICAL);
		LayerDrawable meterDrawable = new LayerDrawable(new Drawable[] { background, primary });
		meterDrawable.setId(0, android.R.id.progress);
		// Only the blue clipped layer is tagged secondaryProgress, which is the value the handler
		// updates from the amplitude.
		meterDrawable.setId(1, android.R.id.secondaryProgress);
		meter.setProgressDrawable(meterDrawable);
		addView(meter, DensityUtils.dpToPx(80), DensityUtils.dpToPx(100));
	}

	public void setRecorder(MediaRecorder recorder) {
		this.recorder = recorder;
		Thread sampler = new Thread(new AmplitudeSampler(this));
		sampler.start();
	}

}
