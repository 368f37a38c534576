package com.zentero.qcoinpay.payview.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zentero.qcoinpay.MobilePwdActivity;
import com.zentero.qcoinpay.PageControl;
import com.zentero.qcoinpay.callback.PassWordCallback;
import com.zentero.qcoinpay.handler.PayHandler;
import com.zentero.qcoinpay.payview.customview.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayPagesTest {

	/** the pay host's calls, as text */
	private final List<String> calls = new ArrayList<String>();

	private final PassWordCallback payHost = new PassWordCallback() {
		public void clickBuy(View b, String bank, String card, String pwd, String extra, boolean mobile) {
			calls.add("buy " + pwd);
		}

		public ViewGroup getRootViewGroup() {
			return null;
		}

		public void goBack(String page, int code) {
			calls.add("back " + page);
		}

		public void clickSetPwd(String loginPwd, String newPwd, String questionId, String answer) {
			calls.add("setPwd " + newPwd);
		}

		public void clickResetPwd(String pwd, String smsCode) {
			calls.add("reset " + pwd);
		}

		public void clickResetPwd(String pwd, String questionId, String answer) {
			calls.add("reset " + pwd);
		}
	};

	private static List<String> texts(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	private static List<View> views(View view, List<View> out) {
		out.add(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				views(((ViewGroup) view).getChildAt(i), out);
			}
		}
		return out;
	}

	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void assertTitle(String title, View page) {
		TitleBar bar = find(page, TitleBar.class);
		assertTrue(title + " in " + page, bar != null && texts(bar, new ArrayList<String>()).contains(title));
	}

	private void buildAll() {
		MobilePwdActivity host = Robolectric.buildActivity(MobilePwdActivity.class).setup().get();
		assertTitle("设置手机支付密码", PageControl.get(host).getTopPage().getRootView());
		assertTitle("确认手机支付密码", new MobilePwdConfirmPage(host, host).getRootView());
		assertTitle("设置手机支付密码", new MimaSetResultPage(host, host).getRootView());
		assertTitle("手机支付密码", new PasswordPage(host, new PayHandler() {
			public void handleExit() {
			}

			public void handleSuccess(Object result) {
			}
		}).getRootView());

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(new FrameLayout(activity));
		assertTrue(texts(new PassWordPage(activity, "player", payHost).getRootLayout(), new ArrayList<String>())
				.contains("账号：player"));
		assertTrue(texts(new PasswordResetPage(activity, "player", "13800138000", "7", "您最喜爱的明星", payHost)
				.getRootLayout(), new ArrayList<String>()).contains("获取验证码"));
		ResultPage result = new ResultPage(activity);
		result.showResult("Q100", false);
		assertTrue(texts(result.getRootLayout(), new ArrayList<String>()).contains("支付成功"));
	}

	@Test
	public void pagesBuildInPortrait() {
		RuntimeEnvironment.setQualifiers("port");
		buildAll();
	}

	@Test
	public void pagesBuildInLandscape() {
		RuntimeEnvironment.setQualifiers("land");
		buildAll();
	}

	@Test
	public void sixDigitsFillTheFieldAndEnableConfirm() {
		MobilePwdActivity host = Robolectric.buildActivity(MobilePwdActivity.class).setup().get();
		SetMobilePwdPage first = (SetMobilePwdPage) PageControl.get(host).getTopPage();
		first.pwdEditView.performClick();
		first.keyboardView.type("135790");
		shadowOf(Looper.getMainLooper()).idle();

		MobilePwdConfirmPage confirm = (MobilePwdConfirmPage) PageControl.get(host).getTopPage();
		assertFalse(confirm.nextButton.isEnabled());
		confirm.pwdEditView.performClick();
		confirm.keyboardView.type("13579");
		assertEquals("●●●●●", confirm.pwdEditView.getText().toString());
		assertFalse(confirm.nextButton.isEnabled());
		confirm.keyboardView.type("0");
		assertEquals("●●●●●●", confirm.pwdEditView.getText().toString());
		assertTrue(confirm.nextButton.isEnabled());
	}

	@Test
	public void weakPinIsRefused() {
		MobilePwdActivity host = Robolectric.buildActivity(MobilePwdActivity.class).setup().get();
		SetMobilePwdPage first = (SetMobilePwdPage) PageControl.get(host).getTopPage();
		first.pwdEditView.performClick();
		first.keyboardView.type("123456");
		assertEquals("密码不能是连续递增的数字", ShadowToast.getTextOfLatestToast());
		assertTrue(PageControl.get(host).getTopPage() == first);
	}

	@Test
	public void emptyFieldsAreRefused() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PassWordPage page = new PassWordPage(activity, "player", payHost);
		activity.setContentView(page.getRootLayout());
		page.loginPwdField.setText("login-pwd");
		page.newPwdField.setText("pay-pwd-1");
		View commit = null;
		for (View v : views(page.getRootLayout(), new ArrayList<View>())) {
			if (v instanceof TextView && "确认提交".equals(((TextView) v).getText().toString())) {
				commit = v;
			}
		}
		commit.performClick();
		assertEquals("请输入新的支付密码", ShadowToast.getTextOfLatestToast());
		assertTrue(calls.isEmpty());
	}
}
