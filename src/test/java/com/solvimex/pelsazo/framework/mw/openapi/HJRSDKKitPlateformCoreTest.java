package com.solvimex.pelsazo.framework.mw.openapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelsazo.gameplatform.statistic.PelsaZoStatisticSDK;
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
import com.alipay.sdk.app.PayTask;
import com.zenvono.pay.PayTestSupport;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.activity.AFLogin;
import com.zenvono.pay.activity.AFPayType;
import com.zenvono.pay.activity.AFWelfare;
import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.entity.OrderInfo;

import java.lang.reflect.Field;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.channel.ChannelServer;
import stubs.pay.PayServer;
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
		PayServer.start(PayServer.PORT);
	}

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		game = Facade.start(activity);
	}

	@After
	public void tearDown() {
		ZenvoNoPaySDK.getInstance().removeFloatball(activity);
		BaseActivity.finishAll();
	}

	/** The player, signed up at the pay server, logs in on the login screen that login opens. */
	private String logIn(String uid) throws Exception {
		PayTestSupport.post(activity, "uc/register", "uid", uid, "pwd", "secret");
		game.core.User.login(activity);
		Tasks.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		AFLogin screen = Robolectric.buildActivity(AFLogin.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		((TextView) screen.findViewById(id("et_name"))).setText(uid);
		((TextView) screen.findViewById(id("et_pwd"))).setText("secret");
		screen.findViewById(id("anfan_login_loginbtn")).performClick();
		String result = game.result(game.results.size() + 1);
		shadowOf(activity).clearNextStartedActivities(); // the register screen, opened over the form for a new player
		return result;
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
	public void loginThroughTheLoginScreen() throws Exception {
		String login = logIn("titan04");

		assertTrue(login, login.matches("login 1 \\S+ titan04 登录成功，获取用户信息成功！"));
		UserSession session = UserSession.getInstance();
		assertTrue(session.isLogin());
		assertEquals(ZenvoNoPaySDK.getUserInfo().getUcid(), session.getUserId());
		assertFalse(session.getToken().isEmpty());
		assertTrue(ZenvoNoPaySDK.isAdd);
	}

	@Test
	public void logoutEndsTheSession() throws Exception {
		logIn("titan05");

		game.core.User.logout();

		assertEquals("logout 1 注销成功", game.result(3));
		assertFalse(UserSession.getInstance().isLogin());
		assertEquals(0, game.core.Base.getCurrentLoginedUserInfo().length());
		assertFalse(ZenvoNoPaySDK.isAdd);
	}

	@Test
	public void floatBallMenuOpenAtLogoutOpensAgainAfterTheNextLogin() throws Exception {
		logIn("titan08");
		floatWindow(TextView.class).performClick();
		floatWindow(LinearLayout.class).findViewById(id("anfan_menu_center")).performClick();
		game.core.User.logout();
		assertEquals("logout 1 注销成功", game.result(3));

		logIn("titan08");
		floatWindow(TextView.class).performClick();
		assertTrue(floatWindow(LinearLayout.class).isShown());
		game.core.User.logout();
		assertEquals("logout 1 注销成功", game.result(5));
		assertFalse(ZenvoNoPaySDK.isAdd);
	}

	// the pay SDK's float ball (a TextView with its word) or its menu (a LinearLayout) on the screen
	private <T extends View> T floatWindow(Class<T> type) {
		ShadowWindowManagerImpl windows = Shadow.extract(activity.getWindowManager());
		for (View view : windows.getViews()) {
			if (type.isInstance(view)) {
				return type.cast(view);
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " on the screen");
	}

	@Test
	public void userCentreOpensThePaySdksUserCentre() throws Exception {
		logIn("titan06");
		game.core.User.userCenter();
		assertEquals(AFWelfare.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private static ParamsContainer order(String appOrderId) {
		return params("amount", 6, "productid", 1, "product_num", 1, "productName", "60金币", "appOrderId", appOrderId,
				"extInfo", "", "extInfo2", "");
	}

	@Test
	public void payOpensTheCashierAndTheOrderIsPaidOnlyWhenThePlatformSaysSo() throws Exception {
		// the platform takes the order, the plug-in wants a player first
		game.core.Pay.pay(order("g-1"));
		assertTrue(game.result(2), game.result(2).matches("pay -1 PZ\\d+ 请先登陆"));

		logIn("titan07");
		game.core.Collections.onDatas(DataTypes.DATA_ENTER_GAME, params("role_id", "r-7", "role_name", "龙骑士", "role_level", 12,
				"serverno", "3", "role_server_name", "三区"));
		game.core.Pay.pay(order("g-2"));
		Tasks.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent cashier = shadowOf(activity).getNextStartedActivity();
		OrderInfo order = cashier.getParcelableExtra("orderInfo");
		assertEquals(AFPayType.class.getName(), cashier.getComponent().getClassName());
		assertEquals("6.00 60金币", order.getPayAmount() + " " + order.getGoodsName());
		assertEquals(PelsaZoStatisticSDK.getInstance().sGenNotifyUrl(), cashier.getStringExtra("notifyUrl"));

		// the player leaves the cashier
		Robolectric.buildActivity(AFPayType.class, cashier).setup().get().onBackPressed();
		assertEquals("pay -1 " + order.getOrderId() + " 支付取消", game.result(4));

		// the player pays by Alipay on the cashier: the platform is asked and has no payment yet
		game.core.Pay.pay(order("g-3"));
		Tasks.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
		cashier = shadowOf(activity).getNextStartedActivity();
		order = cashier.getParcelableExtra("orderInfo");
		PayTask.setPaid(true);
		AFPayType paid = Robolectric.buildActivity(AFPayType.class, cashier).setup().get();
		try {
			paid.findViewById(id("bt_pay")).performClick();
			assertEquals("pay -1 " + order.getOrderId() + " 未支付", game.result(5));
		} finally {
			PayTask.setPaid(false);
		}

		// the pay gateway clears the payment and the pay server notifies the platform; the game asks for its order
		game.core.Pay.getOrderInfo(params("appOrderId", "g-3"));
		assertEquals("order -1 g-3 未支付", game.result(6));
		Field paidOrder = AFPayType.class.getDeclaredField("orderInfo"); // the order the cashier made on the pay server
		paidOrder.setAccessible(true);
		PayServer.markPaid(((OrderInfo) paidOrder.get(paid)).getGenerateOrderId());
		game.core.Pay.getOrderInfo(params("appOrderId", "g-3"));
		assertEquals("order 1 g-3 支付成功", game.result(7));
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
		logIn("titan15");
		JSONObject info = game.core.Base.getCurrentLoginedUserInfo();
		UserSession session = UserSession.getInstance();
		assertEquals(Arrays.asList(ZenvoNoPaySDK.getUserInfo().getUcid(), "titan15", session.getOpenId(), session.getToken()),
				Arrays.asList(info.getString("loginUserId"), info.getString("loginUserName"), info.getString("loginOpenId"),
						info.getString("loginAuthToken")));
		assertFalse(info.getString("loginAuthToken").isEmpty());
		// the cp that InitApplication keeps at each start of the app (Robolectric clears the preferences of a test)
		SdkConfig.getInstance(activity);
		assertEquals("anfan", game.core.Base.getCurrentCp());
	}
}
