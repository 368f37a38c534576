package com.solvimex.pelsazo.framework.mw.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelsazo.gameplatform.statistic.util.RequestParamUtil;
import com.solvimex.pelsazo.framework.http.Tasks;
import com.solvimex.pelsazo.framework.middleware.callback.ProbePlugin;
import com.solvimex.pelsazo.framework.mw.entity.Plugin;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.channel.ChannelServer;

/** The game config that login asks for first (prepareLogin → AppConfigurations → /game/config/). */
@RunWith(RobolectricTestRunner.class)
public class GameConfigTest {
	private Activity activity;
	private PlatformBaseWrapper wrapper;
	private Plugin loginPlugin;

	@Before
	public void setUp() throws Exception {
		ChannelServer.start(ChannelServer.PORT);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// what PelsaZoStatisticSDK.init leaves for the body of /game/config/
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gameType", "1");
		params.put("cp", "anfan");
		params.put("sdk_version", "2.4.3");
		RequestParamUtil.getInstance().putBaseParams(params);
		ProbePlugin.calls.clear();
		ProbePlugin.args.clear();
		wrapper = PlatformBaseWrapper.getInstance();
		loginPlugin = wrapper.loginPlugin;
		Plugin probe = new Plugin();
		probe.setClassName(ProbePlugin.class.getName());
		probe.setMethodName("login");
		probe.setConfigName("anfan");
		wrapper.loginPlugin = probe;
	}

	@After
	public void tearDown() {
		wrapper.loginPlugin = loginPlugin;
		ChannelServer.stop();
	}

	@Test
	public void reserveDialogHoldsLoginUntilConfirmed() throws Exception {
		ChannelServer.setGameConfig("anfan", new JSONObject().put("reserveDialog", new JSONObject().put("status", 1)
				.put("reserveConstanier", "公告&&今晚十点停服维护&&知道了").put("openUrl", "http://127.0.0.1:18300/notice")
				.put("isContinue", 1)));

		wrapper.prepareLogin(activity);
		Tasks.drain();
		shadowOf(Looper.getMainLooper()).idle();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("公告", shadowOf(dialog).getTitle().toString());
		assertEquals("今晚十点停服维护", shadowOf(dialog).getMessage().toString());
		assertTrue(ProbePlugin.calls.isEmpty());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("http://127.0.0.1:18300/notice", open.getDataString());
		assertEquals(Arrays.asList("login"), ProbePlugin.calls);
		assertSame(wrapper.loginBundle, ProbePlugin.args.get(0)[0]);
	}

	@Test
	public void reserveNotifyWithoutContinueStopsLogin() throws Exception {
		ChannelServer.setGameConfig("anfan", new JSONObject().put("reserveNotify", new JSONObject().put("status", 1)
				.put("reserveConstanier", "停服通知&&维护公告&&今晚十点停服维护").put("isContinue", 0)));

		wrapper.prepareLogin(activity);
		Tasks.drain();
		shadowOf(Looper.getMainLooper()).idle();

		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(1);
		assertEquals("停服通知", notification.tickerText.toString());
		assertEquals("维护公告", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("今晚十点停服维护", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertTrue(ProbePlugin.calls.isEmpty());
	}
}
