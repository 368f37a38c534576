package com.solvimex.pelsazo.framework.channel.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.solvimex.pelsazo.framework.mw.openapi.Facade;
import com.zenvono.pay.activity.AFWelfare;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.channel.ChannelServer;
import stubs.platform.PlatformServer;

/** The simulated channel's float menu: a button that opens into user centre, back and logout. */
@RunWith(RobolectricTestRunner.class)
public class FloatMenuTest {
	private Activity activity;
	private Context app;

	@After
	public void tearDown() {
		FloatWindowManager.dismissFloatView(app);
		FloatWindowManager.dismissSmallFloatView(app);
	}

	// the float view of this class on the screen
	private <T extends View> T shown(Class<T> type) {
		ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		List<View> views = windows.getViews();
		for (View view : views) {
			if (type.isInstance(view)) {
				return type.cast(view);
			}
		}
		return null;
	}

	// a tap on the closed button opens the menu
	private FloatOpenView open() {
		FloatCloseView button = shown(FloatCloseView.class);
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
		assertEquals(null, shown(FloatCloseView.class));
		return shown(FloatOpenView.class);
	}

	private void click(View menu, String button) {
		menu.findViewById(app.getResources().getIdentifier(button, "id", app.getPackageName())).performClick();
	}

	@Test
	public void menuOpensUserCentreGoesBackAndLogsOut() throws Exception {
		ChannelServer.start(ChannelServer.PORT);
		PlatformServer.start(PlatformServer.PORT);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		app = activity.getApplicationContext();
		Facade game = Facade.start(activity);
		FloatWindowManager.showFloatView(app);
		// Android 8 and later refuse TYPE_PHONE windows to apps
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
				((WindowManager.LayoutParams) shown(FloatCloseView.class).getLayoutParams()).type);
		FloatOpenView menu = open();
		assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) menu.getLayoutParams()).type);

		click(menu, "sdk_framework_channel_float_back");
		assertEquals(null, shown(FloatOpenView.class));

		click(open(), "sdk_framework_channel_float_usercenter");
		assertEquals(AFWelfare.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		FloatWindowManager.showFloatView(app);
		click(open(), "sdk_framework_channel_float_logout");
		assertEquals("logout 1 注销成功", game.result(2));
		assertFalse(FloatWindowManager.isShowing());
	}
}
