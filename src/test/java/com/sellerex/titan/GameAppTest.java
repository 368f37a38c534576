package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GameAppTest {

	private GameApp app;
	private GameRenderer renderer;

	// GameApp as Android starts it; the test stands in for the GL thread, which Robolectric has not
	@Before
	public void startGame() {
		app = Robolectric.buildActivity(GameApp.class).setup().get();
		NativeDialogManager.nativeDialogDismissAll();
		app.getSurfaceView().surfaceReady = true;
		renderer = new GameRenderer(app.getSurfaceView());
		renderer.onSurfaceChanged(null, 800, 480);
		renderer.onDrawFrame(null);
	}

	// What reached the engine stand-in since the last call
	private static List<String> engine() {
		List<String> calls = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("engine"))
			calls.add(item.msg);
		ShadowLog.clear();
		return calls;
	}

	@Test
	public void frameLoopDrivesTheEngine() {
		assertEquals(List.of("init 800 480", "start", "keyboardSizeChanged 0", "update"), engine());

		app.getSurfaceView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		GameApp.debuggerException(new IllegalStateException());
		renderer.onDrawFrame(null);
		assertEquals(List.of("logDebuggerException", "clearTouches", "setTouch 10 20 2 0", "keyboardSizeChanged 0", "update"), engine());

		app.onBackPressed();
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);
		assertEquals(List.of("backButtonPressed", "deinit"), engine());
		assertTrue(app.isFinishing());
	}

	@Test
	public void dialogButtonReachesTheEngine() {
		int first = NativeDialogManager.ShowDialog("Server", "Cancel", "Retry", "", "No connection");
		NativeDialogManager.ShowDialog("Queued", "OK", "", "", "Next");
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		engine();
		renderer.onDrawFrame(null);

		assertEquals(List.of("dialogDismissed " + first + " 1"), engine());
		assertTrue(NativeDialogManager.isDialogVisible());
	}

	@Test
	public void softKeyboardHeightReachesTheEngine() {
		VirtualKeyboardHandler.showKeyboard(true, "Titan");
		shadowOf(Looper.getMainLooper()).idle();
		engine();
		renderer.onDrawFrame(null);
		String shown = engine().get(0);
		assertTrue(shown, shown.matches("keyboardSizeChanged [1-9][0-9]*"));
		renderer.onDrawFrame(null);
		InputEditText input = app.getKeyboardHeightCalculator().inputView;
		assertEquals("Titan", input.getText().toString());

		// the player closes the keyboard with Back
		input.onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		engine();
		renderer.onDrawFrame(null);
		assertEquals(List.of("keyboardSizeChanged 0", "update"), engine());
	}
}
