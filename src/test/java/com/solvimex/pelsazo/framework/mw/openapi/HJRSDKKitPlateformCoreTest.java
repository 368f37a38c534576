package com.solvimex.pelsazo.framework.mw.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.PopupWindow;

import com.solvimex.pelsazo.framework.http.Tasks;
import com.solvimex.pelsazo.framework.middleware.callback.ProbePlugin;
import com.solvimex.pelsazo.framework.middleware.session.UserSession;
import com.solvimex.pelsazo.framework.mw.app.SDKBaseApplication;
import com.solvimex.pelsazo.framework.mw.entity.DataTypes;
import com.solvimex.pelsazo.framework.mw.entity.ParamsContainer;
import com.solvimex.pelsazo.framework.mw.entity.Plugin;
import com.solvimex.pelsazo.framework.mw.entity.PluginType;
import com.solvimex.pelsazo.framework.util.SdkConfig;
import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.PelsaZoResponse;
import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.core.PelsaZoCore;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.channel.ChannelServer;
import stubs.platform.PlatformServer;

/** The channel jobs as the game calls them on HJRSDKKitPlateformCore, with the stand-in servers running. */
@RunWith(RobolectricTestRunner.class)
public class HJRSDKKitPlateformCoreTest {
	private Activity activity;
	private Facade game;

	@BeforeClass
	public static void startServers() throws Exception {
		ChannelServer.start(ChannelServer.PORT);
		PlatformServer.start(PlatformServer.PORT);
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		game = Facade.start(activity);
	}

	private static ParamsContainer params(Object... keysAndValues) {
		ParamsContainer params = new ParamsContainer();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return params;
	}

	private int id(String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}

	// a plug-in of this type that records its calls (ProbePlugin)
	private static void addProbe(PluginType type, String methodName) {
		Plugin probe = new Plugin();
		probe.setClassName(ProbePlugin.class.getName());
		probe.setMethodName(methodName);
		probe.setInstanceMethod("getInstance");
		probe.setConfigName("probe");
		SDKBaseApplication.getPluginsByType().get(type).add(probe);
		ProbePlugin.calls.clear();
		ProbePlugin.args.clear();
	}

	@Test
	public void initReportsOnce() {
		assertEquals(Arrays.asList("init 1 sdk初始化成功"), game.results);
		assertSame(game.core, HJRSDKKitPlateformCore.initHJRPlateform(activity, game));
		assertSame(activity, PelsaZoCore.getInstance().getCurrentActivity());
	}

	@Test
	public void logoutEndsTheSession() {
		UserSession.getInstance().setUserId("u1");
		UserSession.getInstance().login();

		game.core.User.logout();

		assertEquals("logout 1 注销成功", game.result(2));
		assertFalse(UserSession.getInstance().isLogin());
		assertEquals("", game.core.Base.getCurrentLoginedUserInfo().optString("loginUserId"));
	}

	@Test
	public void exitAsksThenReportsBack() {
		game.core.Base.exitGame(activity);
		Tasks.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog exit = ShadowDialog.getLatestDialog();
		exit.findViewById(id("btn_ok")).performClick();

		assertEquals("exit 1 退出成功", game.result(2));
		assertFalse(exit.isShowing());
	}

	@Test
	public void statisticsKeepTheRoleReachDataPluginsAndCheckTheKeys() {
		addProbe(PluginType.PLUGIN_DATAS, null);
		game.core.Collections.onDatas(DataTypes.DATA_ENTER_GAME, params("role_id", "r-7", "role_name", "龙骑士", "role_level", 12,
				"serverno", "3", "role_server_name", "三区"));
		game.core.Collections.onDatas(DataTypes.DATA_ROLE_UPGRADE, params("role_level", "13"));
		game.core.Collections.onDatas(DataTypes.DATA_PAY, params("amount", "6", "productid", "1", "orderid", "g-1"));

		UserSession session = UserSession.getInstance();
		assertEquals(Arrays.asList("r-7", "龙骑士", 13, "3", "三区"), Arrays.<Object>asList(session.getRoleId(), session.getRoleName(),
				session.getRoleLevel(), session.getServerId(), session.getServerName()));
		assertEquals(Arrays.asList("doTjServerRoleInfo", "doTjLogin", "doTjUpgrade", "doTjPay"), ProbePlugin.calls);
		Bundle pay = (Bundle) ProbePlugin.args.get(3)[0];
		assertEquals("3 r-7 13 g-1", pay.getString("serverno") + " " + pay.getString("rolemark") + " " + pay.getString("grade")
				+ " " + pay.getString("orderid"));

		try {
			game.core.Collections.onDatas(DataTypes.DATA_CREATE_ROLE, params("role_id", "r-8", "role_name", "法师", "serverno", "3"));
			fail("a wrong key count is refused");
		} catch (IllegalArgumentException e) {
			assertEquals("The action [DATA_CREATE_ROLE] argument illegal", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(4, ProbePlugin.calls.size());
	}

	@Test
	public void shareShowsTheChannelWindow() {
		game.core.Share.share(params("title", "Titan", "content", "来玩"));
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(window.isShowing());

		window.getContentView().findViewById(id("sdk_channel_dialog_positive")).performClick();

		assertFalse(window.isShowing());
		assertEquals("Share success", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void pushTokenOfThePushPluginIsReportedAtLogin() {
		addProbe(PluginType.PLUGIN_PUSH, "startWork");
		addProbe(PluginType.PLUGIN_DATAS, null);
		game.core.Push.startWork(activity);
		game.core.Push.setTags("vip");
		assertEquals(Arrays.asList("startWork", "setTags"), ProbePlugin.calls);
		assertEquals("vip", ProbePlugin.args.get(1)[0]);

		// the push service registers the device, then the player logs in
		ISDKKitCallBack callBack = (ISDKKitCallBack) ProbePlugin.args.get(0)[1];
		callBack.onResponse(response(1, "device-token"), 4);
		ResponseBody user = new ResponseBody();
		user.setLoginUserId("u1");
		user.setOpenId("o1");
		PelsaZoResponse login = response(1, null);
		login.setBody(user);
		callBack.onResponse(login, 1);

		assertEquals("doTjPushToken", ProbePlugin.calls.get(2));
		Bundle record = (Bundle) ProbePlugin.args.get(2)[0];
		assertEquals("o1 device-token getui", record.getString("openid") + " " + record.getString("pushtoken") + " "
				+ record.getString("pushtype"));
	}

	private static PelsaZoResponse response(int status, String extInfo) {
		PelsaZoResponse response = new PelsaZoResponse();
		ResponseHead head = new ResponseHead();
		head.setStatus(status);
		response.setHead(head);
		ResponseBody body = new ResponseBody();
		body.setExtInfo(extInfo);
		response.setBody(body);
		return response;
	}

	@Test
	public void contextAndUserInfo() throws Exception {
		Activity other = Robolectric.buildActivity(Activity.class).setup().get();
		game.core.Base.setContext(other);
		assertSame(other, PelsaZoCore.getInstance().getCurrentActivity());

		assertEquals(0, game.core.Base.getCurrentLoginedUserInfo().length());
		UserSession session = UserSession.getInstance();
		session.setUserId("u1");
		session.setOpenId("o1");
		session.setUserName("nick");
		session.setToken("t1");
		session.login();
		JSONObject info = game.core.Base.getCurrentLoginedUserInfo();
		assertEquals("u1 o1 nick t1", info.getString("loginUserId") + " " + info.getString("loginOpenId") + " "
				+ info.getString("loginUserName") + " " + info.getString("loginAuthToken"));
		// the cp that InitApplication keeps at each start of the app (Robolectric clears the preferences of a test)
		SdkConfig.getInstance(activity);
		assertEquals("anfan", game.core.Base.getCurrentCp());
	}
}
