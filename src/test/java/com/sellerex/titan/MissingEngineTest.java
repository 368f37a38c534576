package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

// Runs in its own JVM (pom.xml, execution "no-engine") whose library path lacks the engine
@RunWith(RobolectricTestRunner.class)
public class MissingEngineTest {

	@Test
	public void missingEngineAsksToReinstall() {
		GameApp app = Robolectric.buildActivity(GameApp.class).setup().get();
		assertFalse(GameApp.isNativeLibraryLoaded());

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Titan could not load its game engine. Please uninstall Titan and install it again.",
				shadowOf(dialog).getMessage().toString());

		// the frame loop leaves the engine alone
		app.getSurfaceView().surfaceReady = true;
		GameRenderer renderer = new GameRenderer(app.getSurfaceView());
		renderer.onSurfaceChanged(null, 800, 480);
		renderer.onDrawFrame(null);

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent uninstall = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.sellerex.titan", uninstall.getDataString());
		assertTrue(app.isFinishing());
	}
}
