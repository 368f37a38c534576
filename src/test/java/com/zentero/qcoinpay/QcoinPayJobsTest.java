package com.zentero.qcoinpay;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.safepay.keyboard.KeyboardView;
import com.zentero.qcoinpay.safeboard.MobileKeyBoardEditView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stubs.qcoin.QcoinServer;

/** The Q-coin pay jobs, through the app's own pages, against the Q-coin server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QcoinPayJobsTest {

	private static int accounts;
	private String qid;
	private String cookie;
	private final List<Intent> broadcasts = new ArrayList<Intent>();

	@BeforeClass
	public static void startServer() throws Exception {
		QcoinServer.start(QcoinServer.PORT);
	}

	@AfterClass
	public static void stopServer() {
		QcoinServer.stop();
	}

	@Before
	public void setUp() {
		qid = "qid" + (++accounts);
		cookie = QcoinServer.addAccount(qid, "player" + accounts, "login-pwd", "1380013800" + (accounts % 10));
		QcoinServer.grantQcoin(qid, "100");
		Application app = RuntimeEnvironment.getApplication();
		app.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, new IntentFilter(app.getPackageName() + "mg_is_caller"));
	}

	@After
	public void tearDown() {
		PayConfig.resultFlag = "N";
	}

	// views

	private static List<View> views(View view, List<View> out) {
		out.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				views(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	private static TextView text(Activity activity, String text) {
		for (View v : views(activity.getWindow().getDecorView(), new ArrayList<View>())) {
			if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
				return (TextView) v;
			}
		}
		return null;
	}

	private static List<EditText> edits(Activity activity) {
		List<EditText> edits = new ArrayList<EditText>();
		for (View v : views(activity.getWindow().getDecorView(), new ArrayList<View>())) {
			if (v instanceof EditText && v.isShown()) {
				edits.add((EditText) v);
			}
		}
		return edits;
	}

	private static <T extends View> T find(Activity activity, Class<T> type) {
		for (View v : views(activity.getWindow().getDecorView(), new ArrayList<View>())) {
			if (type.isInstance(v) && v.isShown()) {
				return type.cast(v);
			}
		}
		return null;
	}

	/** the one drawn last, on top of the others */
	private static <T extends View> T topmost(Activity activity, Class<T> type) {
		T last = null;
		for (View v : views(activity.getWindow().getDecorView(), new ArrayList<View>())) {
			if (type.isInstance(v) && v.isShown()) {
				last = type.cast(v);
			}
		}
		return last;
	}

	private static void click(final Activity activity, final String text) {
		await(() -> text(activity, text) != null);
		// a tap a second after the last one (the buttons ignore double taps)
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
		text(activity, text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void awaitToast(String text) {
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	// the pay page of a new order of 30 Q-coin

	private QcoinActivity payPage() {
		String[] order = QcoinServer.newOrder(qid, "30", "金币礼包", null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), QcoinActivity.class);
		intent.putExtra("token", order[0]);
		intent.putExtra("seckey", order[1]);
		QcoinActivity activity = Robolectric.buildActivity(QcoinActivity.class, intent).setup().get();
		await(() -> text(activity, "确认支付") != null || text(activity, "设置支付密码") != null
				|| text(activity, "设置手机支付密码") != null);
		return activity;
	}

	private static int payState(Activity activity) {
		assertTrue(activity.isFinishing());
		assertEquals(100, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent().getIntExtra("pay_state", 0);
	}

	/** sets the account pay password through the pay page's set-password page */
	private QcoinActivity setPayPwd(String pwd) {
		QcoinActivity activity = payPage();
		click(activity, "设置支付密码");
		List<EditText> fields = edits(activity);
		for (EditText field : fields) {
			String hint = field.getHint() == null ? "" : field.getHint().toString();
			field.setText(hint.equals("请输入登录密码") ? "login-pwd" : hint.isEmpty() ? "小明" : pwd);
		}
		click(activity, "确认提交");
		await(() -> text(activity, "确认支付") != null);
		return activity;
	}

	private void payWithPwd(QcoinActivity activity, String pwd) {
		edits(activity).get(0).setText(pwd);
		click(activity, "确认支付");
	}

	@Test
	public void payWithAccountPassword() {
		QcoinActivity activity = setPayPwd("pay-pwd-1");
		payWithPwd(activity, "pay-pwd-1");
		awaitToast("支付未完成");
		activity.onBackPressed();
		assertEquals(800, payState(activity));
		assertEquals("100", QcoinServer.balance(qid));

		QcoinServer.allowPay(qid, true);
		QcoinActivity paid = payPage();
		payWithPwd(paid, "wrong-pwd");
		awaitToast("支付密码错误");
		payWithPwd(paid, "pay-pwd-1");
		click(paid, "返回游戏");
		assertEquals(700, payState(paid));
		assertEquals("70", QcoinServer.balance(qid));
	}

	private void setMobilePwd(Activity caller, String pin) {
		QcoinUtil.setMobilePwd(caller, qid, cookie, "t-cookie", false, "mg_is_caller", "");
		Intent started = shadowOf(caller).getNextStartedActivity();
		MobilePwdActivity host = Robolectric.buildActivity(MobilePwdActivity.class, started).setup().get();
		PageControl pages = PageControl.get(host);
		BasePage first = pages.getTopPage();
		typePin(host, pin);
		await(() -> pages.getTopPage() != first);
		typePin(host, pin);
		click(host, "确定");
		click(host, "返回");
	}

	private static void typePin(Activity activity, String pin) {
		await(() -> find(activity, MobileKeyBoardEditView.class) != null);
		topmost(activity, MobileKeyBoardEditView.class).performClick();
		await(() -> find(activity, KeyboardView.class) != null);
		topmost(activity, KeyboardView.class).type(pin);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void setMobilePasswordAndPayWithIt() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		setMobilePwd(game, "135790");
		await(() -> !broadcasts.isEmpty());
		assertEquals(300, broadcasts.get(0).getIntExtra("set_state", 0));

		QcoinServer.allowPay(qid, true);
		QcoinActivity activity = payPage();
		typePin(activity, "135790");
		click(activity, "返回游戏");
		assertEquals(700, payState(activity));
	}

	/** An account with a bound phone can reset its mobile pay password: the pay page links to it. */
	@Test
	public void mobilePayPageLinksToTheForgottenPin() {
		setMobilePwd(Robolectric.buildActivity(Activity.class).setup().get(), "135790");
		QcoinActivity activity = payPage();
		click(activity, "找回支付密码");
		assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("is_reset", false));
	}

	/** The pages install the crash-log handler: a crash in them is uploaded to zentero_error_log_url. */
	@Test
	public void crashInAPageIsUploaded() {
		Thread.setDefaultUncaughtExceptionHandler(null);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		int before = QcoinServer.uploads();
		payPage();
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertEquals(before + 1, QcoinServer.uploads());
	}

	@Test
	public void resetPayPasswordBySmsCode() {
		QcoinActivity activity = setPayPwd("pay-pwd-1");
		click(activity, "找回支付密码");
		click(activity, "获取验证码");
		awaitToast("验证码已发送");
		String phone = "1380013800" + (accounts % 10);
		String code = QcoinServer.lastCode(phone);
		List<EditText> fields = edits(activity);
		for (EditText field : fields) {
			String hint = field.getHint().toString();
			field.setText(hint.equals("请输入验证码") ? (code.equals("000000") ? "111111" : "000000") : "pay-pwd-2");
		}
		click(activity, "确认提交");
		awaitToast("短信验证码错误");
		for (EditText field : fields) {
			if (field.getHint().toString().equals("请输入验证码")) {
				field.setText(code);
			}
		}
		click(activity, "确认提交");
		await(() -> text(activity, "确认支付") != null);

		QcoinServer.allowPay(qid, true);
		QcoinActivity paid = payPage();
		payWithPwd(paid, "pay-pwd-2");
		click(paid, "返回游戏");
		assertEquals(700, payState(paid));
	}

	/** The screen turning keeps the SMS code typed and its countdown: the code still resets the password. */
	@Test
	public void theScreenTurningKeepsTheSmsCodeAndItsCountdown() {
		QcoinActivity activity = setPayPwd("pay-pwd-1");
		click(activity, "找回支付密码");
		click(activity, "获取验证码");
		awaitToast("验证码已发送");
		for (EditText field : edits(activity)) {
			if (field.getHint().toString().equals("请输入验证码")) {
				field.setText(QcoinServer.lastCode("1380013800" + (accounts % 10)));
			}
		}
		Configuration turned = new Configuration(activity.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		activity.onConfigurationChanged(turned);
		assertNull(text(activity, "获取验证码"));
		for (EditText field : edits(activity)) {
			if (!field.getHint().toString().equals("请输入验证码")) {
				field.setText("pay-pwd-2");
			}
		}
		click(activity, "确认提交");
		await(() -> text(activity, "确认支付") != null);
	}

	@Test
	public void verifyMobilePasswordWithoutPage() {
		setMobilePwd(Robolectric.buildActivity(Activity.class).setup().get(), "246801");
		final String[] outcome = new String[1];
		QcoinBaseResponseHandler handler = new QcoinBaseResponseHandler() {
			public void onFailed(String errcode, String ucErrcode, String errInfo) {
				outcome[0] = "failed " + errcode;
			}

			public void onSuccessed(JSONObject data) {
				outcome[0] = "token " + data.optString("token").length();
			}

			public void onNetWorkError(int statusCode, String errorString) {
				outcome[0] = "network " + statusCode;
			}
		};
		Context context = RuntimeEnvironment.getApplication();
		QcoinUtil.verifyQCoinMobilePwdAsync(context, handler, "111333", qid, cookie, "t-cookie");
		await(() -> outcome[0] != null);
		assertEquals("failed 2545", outcome[0]);
		outcome[0] = null;
		QcoinUtil.verifyQCoinMobilePwdAsync(context, handler, "246801", qid, cookie, "t-cookie");
		await(() -> outcome[0] != null);
		assertEquals("token 36", outcome[0]);
		outcome[0] = null;
		QcoinUtil.verifyQCoinMobilePwdAsync(context, handler, "246801", qid, "stale-cookie", "t-cookie");
		await(() -> outcome[0] != null);
		assertEquals("failed 1008", outcome[0]);
	}

	@Test
	public void createOrderSettingMobilePasswordFirst() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		QcoinUtil.createOrderProcess(game, "30", "G-1", null, "1", qid, cookie, "t-cookie", "mg_is_caller", null);
		Activity blank = Robolectric.buildActivity(com.zentero.qcoinpay.main.BlankAct.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		await(() -> shadowOf(blank).peekNextStartedActivity() != null);
		Intent started = shadowOf(blank).getNextStartedActivity();
		assertEquals(MobilePwdActivity.class.getName(), started.getComponent().getClassName());
		MobilePwdActivity host = Robolectric.buildActivity(MobilePwdActivity.class, started).setup().get();
		PageControl pages = PageControl.get(host);
		BasePage first = pages.getTopPage();
		typePin(host, "975310");
		await(() -> pages.getTopPage() != first);
		typePin(host, "975310");
		click(host, "确定");
		click(host, "返回");

		await(() -> !broadcasts.isEmpty());
		Intent result = broadcasts.get(0);
		assertEquals(1100, result.getIntExtra("create_order_state", 0));
		assertNotNull(result.getStringExtra("qcoin_trade_id"));
		assertTrue(blank.isFinishing());
	}

	private String verify(String pin) {
		final String[] outcome = new String[1];
		QcoinUtil.verifyQCoinMobilePwdAsync(RuntimeEnvironment.getApplication(), new QcoinBaseResponseHandler() {
			public void onFailed(String errcode, String ucErrcode, String errInfo) {
				outcome[0] = errcode;
			}

			public void onSuccessed(JSONObject data) {
				outcome[0] = "ok";
			}

			public void onNetWorkError(int statusCode, String errorString) {
				outcome[0] = "network";
			}
		}, pin, qid, cookie, "t-cookie");
		await(() -> outcome[0] != null);
		return outcome[0];
	}

	private Intent forAccount(Class<?> activity) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity);
		intent.putExtra("qid", qid);
		intent.putExtra("q", cookie);
		intent.putExtra("t", "t-cookie");
		return intent;
	}

	@Test
	public void verifyIdentityWithMobilePasswordToToken() {
		setMobilePwd(Robolectric.buildActivity(Activity.class).setup().get(), "864209");
		com.zentero.qcoinpay.main.MimaConfirmAct confirm = Robolectric.buildActivity(
				com.zentero.qcoinpay.main.MimaConfirmAct.class, forAccount(com.zentero.qcoinpay.main.MimaConfirmAct.class))
				.setup().get();
		typePin(confirm, "135799");
		awaitToast("手机支付密码错误");
		assertFalse(confirm.isFinishing());
		typePin(confirm, "864209");
		await(() -> confirm.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
		assertEquals(36, shadowOf(confirm).getResultIntent().getStringExtra("token").length());
	}

	@Test
	public void bindPhoneWithSmsCode() {
		String binder = "binder" + accounts;
		qid = binder;
		cookie = QcoinServer.addAccount(binder, binder, "login-pwd", null);
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		QcoinUtil.bindPhoneNunmber(game, binder, cookie, "t-cookie", "mg_is_caller", null, null, null);
		Activity phonePage = Robolectric.buildActivity(com.zentero.qcoinpay.main.BindMobileAct.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
		String phone = "1391234567" + (accounts % 10);
		edits(phonePage).get(0).setText(phone);
		click(phonePage, "下一步");
		await(() -> shadowOf(phonePage).peekNextStartedActivity() != null);
		Intent next = shadowOf(phonePage).getNextStartedActivity();
		assertEquals(phone, next.getStringExtra("mobile"));
		Activity codePage = Robolectric.buildActivity(com.zentero.qcoinpay.main.BindMobileSmsAct.class, next).setup().get();
		click(codePage, "获取验证码");
		await(() -> QcoinServer.lastCode(phone) != null);
		String code = QcoinServer.lastCode(phone);
		edits(codePage).get(0).setText(code.equals("000000") ? "111111" : "000000");
		click(codePage, "下一步");
		awaitToast("短信验证码错误");
		assertEquals("", QcoinServer.phone(binder));
		edits(codePage).get(0).setText(code);
		click(codePage, "下一步");
		await(() -> !broadcasts.isEmpty());
		assertEquals(1, broadcasts.get(0).getIntExtra("bind_state", 0));
		assertEquals(phone, QcoinServer.phone(binder));
		assertTrue(codePage.isFinishing());
	}

	@Test
	public void wapPageReportsThroughJavaScript() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.zentero.qcoinpay.main.WapAct.class);
		intent.putExtra("url", "http://127.0.0.1:" + QcoinServer.PORT + "/bind");
		intent.putExtra("action", "mg_is_caller");
		Activity wap = Robolectric.buildActivity(com.zentero.qcoinpay.main.WapAct.class, intent).setup().get();
		android.webkit.WebView web = find(wap, android.webkit.WebView.class);
		assertEquals("http://127.0.0.1:" + QcoinServer.PORT + "/bind", shadowOf(web).getLastLoadedUrl());
		// what the page's script does once the phone is bound: qihoopay.bindMobileSuccess()
		Object bridge = shadowOf(web).getJavascriptInterface("qihoopay");
		bridge.getClass().getMethod("bindMobileSuccess").invoke(bridge);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, broadcasts.get(0).getIntExtra("bind_state", 0));
		assertTrue(wap.isFinishing());
	}

	@Test
	public void mobilePasswordManagementSetsThenChanges() {
		final List<String> outcomes = new ArrayList<String>();
		com.zentero.qcoinpay.handler.PayHandler handler = new com.zentero.qcoinpay.handler.PayHandler() {
			public void handleExit() {
				outcomes.add("exit");
			}

			public void handleSuccess(Object result) {
				outcomes.add("success");
			}
		};
		Activity host = Robolectric.buildActivity(Activity.class, forAccount(Activity.class)).setup().get();
		PageControl pages = PageControl.get(host);
		host.setContentView(pages.getContainer());
		pages.pushPage(new com.zentero.qcoinpay.payview.pages.PasswordPage(host, handler));
		((View) text(host, "设置手机支付密码").getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(host, "确定"); // the identity check
		typePin(host, "572946");
		click(host, "确定");
		await(() -> outcomes.contains("success"));
		assertEquals("ok", verify("572946"));

		com.zentero.qcoinpay.config.PayConstants.modifyFlag = "Y";
		try {
			pages.pushPage(new com.zentero.qcoinpay.payview.pages.PasswordPage(host, handler));
			((View) text(host, "修改手机支付密码").getParent()).performClick();
			typePin(host, "681357");
			click(host, "确定");
			await(() -> outcomes.size() == 2);
		} finally {
			com.zentero.qcoinpay.config.PayConstants.modifyFlag = "N";
		}
		assertEquals("ok", verify("681357"));
		assertEquals("2545", verify("572946"));
	}
}
