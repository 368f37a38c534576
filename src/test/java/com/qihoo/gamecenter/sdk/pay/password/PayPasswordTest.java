package com.qihoo.gamecenter.sdk.pay.password;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.util.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.FreshDevice;
import com.qihoo.gamecenter.sdk.login.plugin.Screens;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginInputDialog;
import com.qihoo.gamecenter.sdk.pay.PayFlow.PayStatus;
import com.qihoo.gamecenter.sdk.pay.PayPwdHandler;
import com.qihoo.gamecenter.sdk.pay.accountsetting.view.AccountSettingMainContentView;
import com.qihoo.safepay.keyboard.KeyboardView;
import com.zentero.qcoinpay.BasePage;
import com.zentero.qcoinpay.MobilePwdActivity;
import com.zentero.qcoinpay.PageControl;
import com.zentero.qcoinpay.safeboard.MobileKeyBoardEditView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import stubs.qcoin.QcoinServer;
import stubs.qihoo.QihooServer;

/** The mobile pay password after a 360 login: set on 1026 through the Q-coin page, then checked (VerifyPayPassword). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayPasswordTest {
    private final List<String> results = new ArrayList<String>();
    private String qid;

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QcoinServer.start(QcoinServer.PORT);
        qid = QihooServer.addAccount("pwdplayer", "login-pwd");
        FreshDevice.reset();
        ContainerActivity login = Screens.open(new Intent().putExtra("function_code", 257), results);
        LoginInputDialog form = Screens.awaitShown(login, LoginInputDialog.class);
        ((EditText) form.getChildAt(0)).setText("pwdplayer");
        ((EditText) form.getChildAt(1)).setText("login-pwd");
        form.getChildAt(3).performClick();
        await(() -> !results.isEmpty());
    }

    @After
    public void tearDown() {
        CurrentUser.clearCookie();
        QihooServer.stop();
        QcoinServer.stop();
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

    /** the one of the type drawn last, on top of the others */
    private static <T extends View> T topmost(Activity activity, Class<T> type) {
        T last = null;
        for (View v : views(activity.getWindow().getDecorView(), new ArrayList<View>())) {
            if (type.isInstance(v) && v.isShown()) {
                last = type.cast(v);
            }
        }
        return last;
    }

    private static TextView text(Activity activity, String text) {
        for (View v : views(activity.getWindow().getDecorView(), new ArrayList<View>())) {
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
        }
        return null;
    }

    private static void click(final Activity activity, final String text) {
        await(() -> text(activity, text) != null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        text(activity, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void typePin(Activity activity, String pin) {
        await(() -> topmost(activity, MobileKeyBoardEditView.class) != null);
        topmost(activity, MobileKeyBoardEditView.class).performClick();
        await(() -> topmost(activity, KeyboardView.class) != null);
        topmost(activity, KeyboardView.class).type(pin);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String[] verify(Activity activity, String pwd) {
        final String[] outcome = new String[2];
        Intent intent = new Intent().putExtra("pay_pwd", pwd).putExtra("qihoo_user_id", qid);
        new VerifyPayPassword(activity).verifyPayPassword(intent, new PayPwdHandler.VerifyCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResult(PayStatus status, String orderId, String message) {
                outcome[1] = message;
                outcome[0] = status.name();
            }
        });
        await(() -> outcome[0] != null);
        return outcome;
    }

    @Test
    public void setThenVerifyTheMobilePayPassword() {
        final ContainerActivity game = Screens.open(new Intent().putExtra("function_code", 1026)
                .putExtra("qihoo_user_id", qid).putExtra("access_token", CurrentUser.getAccessToken()), results);
        await(() -> game.findViewById(AccountSettingMainContentView.ID_SET_PWD) != null);
        game.findViewById(AccountSettingMainContentView.ID_SET_PWD).performClick();
        MobilePwdActivity host = Robolectric.buildActivity(MobilePwdActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        PageControl pages = PageControl.get(host);
        BasePage first = pages.getTopPage();
        typePin(host, "135790");
        await(() -> pages.getTopPage() != first);
        typePin(host, "135790");
        click(host, "确定");
        click(host, "返回");
        await(() -> "修改手机支付密码".equals(
                ((TextView) game.findViewById(AccountSettingMainContentView.ID_SET_PWD)).getText().toString()));
        assertEquals(1, PreferenceUtils.getInt(game, "pay_pwd_switch"));

        assertEquals("MOBILE_PAY_PWD_ERROR", verify(game, "111333")[0]);
        String[] right = verify(game, "135790");
        assertEquals("VERIFY_MOBILE_PAY_PWD_SUCCESS", right[0]);
        assertEquals(36, right[1].length());
    }
}
