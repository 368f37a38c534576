package com.qihoo.gamecenter.sdk.login.plugin.flow;

import static com.qihoo.gamecenter.sdk.login.plugin.Screens.await;
import static com.qihoo.gamecenter.sdk.login.plugin.Screens.awaitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.FreshDevice;
import com.qihoo.gamecenter.sdk.login.plugin.LoginDispatcher;
import com.qihoo.gamecenter.sdk.login.plugin.Screens;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.RandomAccountLoginFinishDialog;
import com.zentero.qcoinpay.main.BindMobileAct;
import com.zentero.qcoinpay.main.BindMobileSmsAct;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import stubs.qcoin.QcoinServer;

import stubs.qihoo.QihooServer;

/**
 * Binding a phone after a login with a made-up account (function 269): the Q-coin part's bind pages open for
 * the session and bind with the login's own cookies; once they report (their broadcast), the flow ends with "finished".
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhonePluginTest {
    private final List<String> results = new ArrayList<String>();
    private String qid;

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QcoinServer.start(QcoinServer.PORT);
        qid = QihooServer.addAccount("360U10293847", "s3cret!");
        FreshDevice.reset();
        final String[] login = new String[1];
        Intent intent = new Intent();
        intent.putExtra("login_name", "360U10293847");
        intent.putExtra("login_pwd", "s3cret!");
        new LoginDispatcher().execute(RuntimeEnvironment.getApplication(), 257, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                login[0] = data;
            }
        });
        await(() -> login[0] != null);
    }

    @After
    public void tearDown() {
        QihooServer.stop();
        QcoinServer.stop();
    }

    private static TextView text(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = text(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(final Activity page, final String text) {
        await(() -> text(page.getWindow().getDecorView(), text) != null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        text(page.getWindow().getDecorView(), text).performClick();
    }

    /** The 269 screen after a tap on its bind button: the Q-coin part's first bind page. */
    private ContainerActivity openBindPage() {
        Intent extras = new Intent();
        extras.putExtra("function_code", 269);
        extras.putExtra("login_name", "360U10293847");
        ContainerActivity activity = Screens.open(extras, results);
        RandomAccountLoginFinishDialog dialog = awaitShown(activity, RandomAccountLoginFinishDialog.class);
        assertTrue(((TextView) dialog.getChildAt(0)).getText().toString().endsWith("360U10293847"));

        dialog.getChildAt(2).performClick();
        Intent bind = shadowOf(activity).peekNextStartedActivity();
        assertEquals(BindMobileAct.class.getName(), bind.getComponent().getClassName());
        assertEquals(qid, bind.getStringExtra("qid"));
        assertEquals("mg_is_caller", bind.getStringExtra("action"));
        assertTrue(results.isEmpty());
        return activity;
    }

    /** The phone typed on the phone page and sent on: the code page. */
    private static Activity codePage(Activity phonePage, String phone) {
        Screens.find(phonePage, EditText.class).setText(phone);
        click(phonePage, "下一步");
        await(() -> shadowOf(phonePage).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(BindMobileSmsAct.class, shadowOf(phonePage).peekNextStartedActivity()).setup().get();
    }

    /** A phone another account has bound at 360 is refused; a free one is bound there for the account. */
    @Test
    public void bindPhoneThenFinished() {
        ContainerActivity activity = openBindPage();
        Activity phonePage = Robolectric.buildActivity(BindMobileAct.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        QihooServer.bindPhone(QihooServer.addAccount("titan_other", "s3cret!"), "13512345671");
        Screens.find(phonePage, EditText.class).setText("13512345671");
        click(phonePage, "下一步");
        await(() -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        Activity codePage = codePage(phonePage, "13912345670");
        click(codePage, "获取验证码");
        await(() -> QcoinServer.lastCode("13912345670") != null);
        Screens.find(codePage, EditText.class).setText(QcoinServer.lastCode("13912345670"));
        assertTrue(text(codePage.getWindow().getDecorView(), "下一步").isEnabled());
        click(codePage, "下一步");
        await(() -> !results.isEmpty());
        assertEquals("finished", results.get(0));
        assertEquals("13912345670", QcoinServer.phone(qid));
        assertEquals("13912345670", QihooServer.boundPhone(qid));
        assertTrue(activity.isFinishing());
    }

    /** Back on the code page ends the flow too: neither bind page stays over the game. */
    @Test
    public void backOnTheCodePageEndsTheFlow() {
        ContainerActivity activity = openBindPage();
        Activity phonePage = Robolectric.buildActivity(BindMobileAct.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Activity codePage = codePage(phonePage, "13912345670");
        codePage.onBackPressed();
        shadowOf(phonePage).receiveResult(shadowOf(phonePage).getNextStartedActivity(),
                shadowOf(codePage).getResultCode(), null);
        await(() -> !results.isEmpty());
        assertEquals("finished", results.get(0));
        assertTrue(codePage.isFinishing() && phonePage.isFinishing() && activity.isFinishing());
    }

    /** Back on the bind page answers the waiting screen as not bound: the flow ends. */
    @Test
    public void backOnTheBindPageEndsTheFlow() {
        ContainerActivity activity = openBindPage();
        Robolectric.buildActivity(BindMobileAct.class, shadowOf(activity).getNextStartedActivity()).setup().get()
                .onBackPressed();
        await(() -> !results.isEmpty());
        assertEquals("finished", results.get(0));
    }
}
