package com.zentero.qcoinpay.resource;

import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
// the Android bitmap decoder, which reads the nine-patch chunk of aapt-compiled images
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResourceLoaderTest {

	// the ids the pages use: 0x400000NN plain images, 0xC00000NN nine-patches
	private static final int[] PLAIN = { 1, 2, 3, 15, 16, 17, 18, 19, 26 };
	private static final int[] NINE_PATCH = { 0, 4, 6, 7, 10, 11, 23, 24 };

	@After
	public void clear() {
		ResourceLoader.getInstance(RuntimeEnvironment.getApplication()).clear();
	}

	@Test
	public void loadsEveryUsedIndexWithItsType() {
		ResourceLoader loader = ResourceLoader.getInstance(RuntimeEnvironment.getApplication());
		for (int index : PLAIN) {
			Drawable d = loader.getDrawable(0x40000000 | index);
			assertTrue("plain #" + index + ": " + d, d instanceof BitmapDrawable);
		}
		for (int index : NINE_PATCH) {
			Drawable d = loader.getDrawable(0xC0000000 | index);
			assertTrue("nine-patch #" + index + ": " + d, d instanceof NinePatchDrawable);
		}
	}
}
