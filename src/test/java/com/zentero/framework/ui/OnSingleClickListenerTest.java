package com.zentero.framework.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class OnSingleClickListenerTest {

	@Test
	public void secondTapWithinIntervalIsIgnored() {
		final int[] clicks = new int[1];
		View button = new View(RuntimeEnvironment.getApplication());
		button.setOnClickListener(new OnSingleClickListener() {
			@Override
			public void onSingleClick(View v) {
				clicks[0]++;
			}
		});
		button.performClick();
		button.performClick();
		assertEquals(1, clicks[0]);
		ShadowSystemClock.advanceBy(Duration.ofMillis(600));
		button.performClick();
		assertEquals(2, clicks[0]);
	}
}
