package com.qihoo.gamecenter.sdk.pay.password;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.util.PreferenceUtils;
import com.qihoo.gamecenter.sdk.pay.PayFlow.PayStatus;
import com.qihoo.gamecenter.sdk.pay.PayPwdHandler;
import com.qihoo.gamecenter.sdk.pay.explain.PayCallback2;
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

/** The mobile pay password: set through the Q-coin page (SetPayPassword), then checked (VerifyPayPassword). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayPasswordTest {
    private static final String QID = "4101";

    @Before
    public void setUp() throws Exception {
        QcoinServer.start(QcoinServer.PORT);
        String cookie = QcoinServer.addAccount(QID, "pwdplayer", "login-pwd", "13800138002");
        CurrentUser.setUserId(QID);
        CurrentUser.setCookie("Q=" + cookie + ";T=t-cookie");
    }

    @After
    public void tearDown() {
        CurrentUser.clearCookie();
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

    private static String[] verify(Activity activity, String pwd) {
        final String[] outcome = new String[2];
        Intent intent = new Intent().putExtra("pay_pwd", pwd).putExtra("qihoo_user_id", QID);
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
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] answer = {-1, -1};
        SetPayPassword setter = new SetPayPassword(game);
        setter.setCallback(new PayCallback2() {
            @Override
            public void onResult(int code, String message, Object result) {
                answer[1] = ((Integer) result).intValue();
                answer[0] = code;
            }
        });
        setter.setPayPassword(false);
        MobilePwdActivity host = Robolectric.buildActivity(MobilePwdActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        PageControl pages = PageControl.get(host);
        BasePage first = pages.getTopPage();
        typePin(host, "135790");
        await(() -> pages.getTopPage() != first);
        typePin(host, "135790");
        click(host, "确定");
        click(host, "返回");
        await(() -> answer[0] != -1);
        assertEquals(65312, answer[0]);
        assertEquals(1, answer[1]);
        assertEquals(1, PreferenceUtils.getInt(game, "pay_pwd_switch"));

        assertEquals("MOBILE_PAY_PWD_ERROR", verify(game, "111333")[0]);
        String[] right = verify(game, "135790");
        assertEquals("VERIFY_MOBILE_PAY_PWD_SUCCESS", right[0]);
        assertEquals(36, right[1].length());
    }
}
