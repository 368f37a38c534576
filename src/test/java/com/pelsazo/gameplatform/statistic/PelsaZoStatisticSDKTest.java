package com.pelsazo.gameplatform.statistic;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelsazo.gameplatform.statistic.util.InitListener;
import com.pelsazo.gameplatform.statistic.util.RequestParamUtil;
import com.velvevo.sdk.standard.core.EventHandlerCallBack;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.platform.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class PelsaZoStatisticSDKTest {
	private final List<Message> replies = new ArrayList<Message>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			replies.add(Message.obtain(msg));
		}
	};
	private Activity activity;
	private PelsaZoStatisticSDK sdk;
	private final boolean[] init = new boolean[2];

	@BeforeClass
	public static void startServer() throws Exception {
		PlatformServer.start(PlatformServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		PlatformServer.stop();
	}

	@Before
	public void initSdk() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		sdk = PelsaZoStatisticSDK.getInstance();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("gameType", "1");
		params.put("cp", "anfan");
		params.put("sdk_version", "2.4.3");
		sdk.init(activity, params, new InitListener() {
			public void onSuccess() {
				init[0] = true;
			}

			public void onFailed() {
				init[1] = true;
			}
		});
		await(() -> init[0] || init[1]);
		assertTrue("init failed", init[0]);
	}

	@Test
	public void tmpUserSessionGoesIntoRequestParams() throws Exception {
		sdk.doTmpUserSession();
		await(() -> !info().optString("session").isEmpty());
		assertEquals("anfan", info().getString("cp"));
	}

	@Test
	public void verifiedUserGetsTokenUnknownUserDoesNot() throws Exception {
		sdk.doVerifyUserInfo("{\"uid\":\"neo\",\"uuid\":\"u-1\",\"ucid\":\"77\"}", new EventHandlerCallBack(handler));
		assertEquals(0, reply(4).arg1);

		sdk.doOAuthToken("77", null, new EventHandlerCallBack(handler));
		Message token = reply(3);
		assertEquals(0, token.arg1);
		JSONObject data = new JSONObject((String) token.obj).getJSONObject("data");
		assertFalse(data.getString("token").isEmpty());
		assertFalse(data.getString("openid").isEmpty());

		sdk.doOAuthToken("78", null, new EventHandlerCallBack(handler));
		Message refused = reply(3);
		assertNotEquals(0, refused.arg1);
		assertEquals("用户未验证", new JSONObject((String) refused.obj).getJSONObject("info").getString("errorinfo"));
	}

	@Test
	public void rechargeOrderStaysUnpaidUntilNotified() throws Exception {
		sdk.doPostRechargeOrder("app-1", 6, "s1", "p1", "1", "ext", "http://game.invalid/notify", new EventHandlerCallBack(handler));
		Message order = reply(1);
		assertEquals(0, order.arg1);
		String number = new JSONObject((String) order.obj).getJSONObject("data").getString("order_number");

		sdk.doRechargeOrderStatus("app-1", new EventHandlerCallBack(handler));
		assertEquals("1", status());

		HttpURLConnection conn = (HttpURLConnection) new URL(sdk.sGenNotifyUrl()).openConnection();
		conn.setDoOutput(true);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(("vorderid=" + number + "&fee=6.00").getBytes("UTF-8"));
		}
		assertEquals(200, conn.getResponseCode());
		sdk.doRechargeOrderStatus("app-1", new EventHandlerCallBack(handler));
		assertEquals("0", status());
	}

	@Test
	public void foregroundOnlyWhileTheAppProcessIsInFront() {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		RunningAppProcessInfo process = new RunningAppProcessInfo(activity.getPackageName(), 1, null);
		process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf(am).setProcesses(Collections.singletonList(process));
		assertTrue(sdk.isAppOnForeground());
		process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		assertFalse(sdk.isAppOnForeground());
	}

	private String status() throws Exception {
		Message msg = reply(2);
		assertEquals(0, msg.arg1);
		return new JSONObject((String) msg.obj).getJSONObject("data").getString("status");
	}

	private JSONObject info() {
		String body = RequestParamUtil.getInstance().getPelsaZoRequestParams(new HashMap<String, Object>());
		try {
			return new JSONObject(body).getJSONObject("info");
		} catch (JSONException e) {
			throw new AssertionError(body, e);
		}
	}

	private Message reply(int what) {
		await(() -> !replies.isEmpty());
		Message msg = replies.remove(0);
		assertEquals(what, msg.what);
		return msg;
	}
}
