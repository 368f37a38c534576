package com.qihoo.gamecenter.sdk.login.plugin.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.qihoo.gamecenter.sdk.login.plugin.Screens.await;
import static com.qihoo.gamecenter.sdk.login.plugin.Screens.awaitShown;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.login.plugin.LoginCancelMessages;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginInputDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.RandomAccountInputDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.RandomAccountLoginFinishDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.SetPasswordDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.OneKeyLoginDlg;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.RegWaitSmsCodeDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.UseOtherPhoneNumRegDialog;
import com.qihoo.gamecenter.sdk.login.plugin.FreshDevice;
import com.qihoo.gamecenter.sdk.login.plugin.Screens;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.qihoo.QihooServer;

/** The 360 login screen as the game opens it (Matrix → ContainerActivity → LoginDispatcher → LoginLayer). */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QihooServer.bindPhone(QihooServer.addAccount("titan_player", "s3cret!"), "13600136000");
        FreshDevice.reset();
    }

    @After
    public void tearDown() {
        QihooServer.stop();
    }

    private ContainerActivity open(int functionCode, boolean supportOffline) {
        Intent extras = new Intent();
        extras.putExtra("function_code", functionCode);
        extras.putExtra("support_offline", supportOffline);
        return Screens.open(extras, results);
    }

    /** Waits for the login form, types the credentials and presses the login button. */
    private LoginInputDialog type(final ContainerActivity activity, String name, String password) {
        LoginInputDialog form = awaitShown(activity, LoginInputDialog.class);
        ((EditText) form.getChildAt(0)).setText(name);
        ((EditText) form.getChildAt(1)).setText(password);
        form.getChildAt(3).performClick();
        return form;
    }

    private JSONObject login(ContainerActivity activity, String name, String password) throws Exception {
        type(activity, name, password);
        await(() -> !results.isEmpty());
        assertTrue(activity.isFinishing());
        return new JSONObject(results.remove(0));
    }

    /** The account's bound phone stands for its name: the token is the account's. */
    @Test
    public void accountAndPasswordLogIn() throws Exception {
        ContainerActivity activity = open(257, false);
        final TextView error = (TextView) type(activity, "titan_player", "wrong").getChildAt(2);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("帐号或密码不正确", error.getText().toString());
        assertTrue(results.isEmpty());

        String token = login(activity, "13600136000", "s3cret!").getJSONObject("data").getString("access_token");
        URL me = new URL("http://127.0.0.1:" + QihooServer.PORT + "/user/me.json?access_token=" + token);
        assertEquals("titan_player", new JSONObject(new String(me.openStream().readAllBytes(), "UTF-8")).getString("name"));
    }

    /** Registering with a phone number (states 7 → 8) needs the SMS code 360 sent to the phone. */
    @Test
    public void phoneRegistrationNeedsTheCodeSent() throws Exception {
        ContainerActivity activity = open(257, false);
        awaitShown(activity, LoginInputDialog.class).getChildAt(5).performClick();
        awaitShown(activity, OneKeyLoginDlg.class).getChildAt(2).performClick();
        UseOtherPhoneNumRegDialog phonePage = awaitShown(activity, UseOtherPhoneNumRegDialog.class);
        ((EditText) phonePage.getChildAt(1)).setText("13700137000");
        phonePage.getChildAt(3).performClick();
        RegWaitSmsCodeDialog codePage = awaitShown(activity, RegWaitSmsCodeDialog.class);
        String code = QihooServer.lastCode("13700137000");
        ((EditText) codePage.getChildAt(1)).setText("000000".equals(code) ? "111111" : "000000");
        ((EditText) codePage.getChildAt(2)).setText("Gx7#kq2!");
        codePage.getChildAt(4).performClick();
        final TextView error = (TextView) codePage.getChildAt(3);
        await(() -> error.getText().length() > 0);
        assertEquals("短信验证码错误", error.getText().toString());

        ((EditText) codePage.getChildAt(1)).setText(code);
        codePage.getChildAt(4).performClick();
        assertEquals(0, login(activity, "13700137000", "Gx7#kq2!").getInt("error_code"));
    }

    /** Switching (258) shows the form with the last account although it could log in by itself. */
    @Test
    public void switchAccountShowsTheFormWithTheLastAccount() throws Exception {
        String first = login(open(257, false), "titan_player", "s3cret!").getJSONObject("data").getString("access_token");
        ContainerActivity activity = open(258, false);
        assertEquals("titan_player", awaitShown(activity, LoginInputDialog.class).getUserName());
        JSONObject again = login(activity, "titan_player", "s3cret!");
        assertEquals(0, again.getInt("error_code"));
        assertFalse(first.equals(again.getJSONObject("data").getString("access_token")));
    }

    /** After a login, the next 257 logs the account in by itself with its saved session. */
    @Test
    public void nextLoginIsAutomatic() throws Exception {
        login(open(257, false), "titan_player", "s3cret!");
        ContainerActivity activity = open(257, false);
        await(() -> !results.isEmpty());
        JSONObject result = new JSONObject(results.get(0));
        assertEquals(0, result.getInt("error_code"));
        assertFalse(result.getJSONObject("data").getString("access_token").isEmpty());
        assertTrue(activity.isFinishing());
    }

    /** The form's random account: registered, its password kept, logged in; the bind-phone advice (269) comes first. */
    @Test
    public void randomAccountLogsInThenBindPhone() throws Exception {
        ContainerActivity activity = open(257, false);
        awaitShown(activity, LoginInputDialog.class).getChildAt(6).performClick();
        RandomAccountInputDialog random = awaitShown(activity, RandomAccountInputDialog.class);
        String name = ((EditText) random.getChildAt(0)).getText().toString();
        random.getChildAt(3).performClick();
        awaitShown(activity, SetPasswordDialog.class).getChildAt(5).performClick();
        awaitShown(activity, LoginInputDialog.class).getChildAt(3).performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        ContainerActivity bind = Robolectric.buildActivity(ContainerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RandomAccountLoginFinishDialog advice = awaitShown(bind, RandomAccountLoginFinishDialog.class);
        assertTrue(((TextView) advice.getChildAt(0)).getText().toString().endsWith(name));
        assertTrue(results.isEmpty());
        advice.getChildAt(3).performClick();
        await(() -> !results.isEmpty());
        assertEquals(0, new JSONObject(results.get(0)).getInt("error_code"));
    }

    @Test
    public void backOnTheLoginScreenCancels() {
        final ContainerActivity activity = open(257, false);
        awaitShown(activity, LoginInputDialog.class);
        activity.onBackPressed();
        assertEquals(1, results.size());
        assertEquals(LoginCancelMessages.cancelJson, results.get(0));
        assertTrue(activity.isFinishing());
    }

    /** The parents' guardianship link opens its page (the setting) over the form; back closes the page only. */
    @Test
    public void guardianshipPageAndBack() {
        final ContainerActivity activity = open(258, false);
        awaitShown(activity, LoginInputDialog.class);
        findGuardianshipButton(activity.getWindow().getDecorView()).performClick();
        WebView page = Screens.find(activity, WebView.class);
        assertEquals("http://127.0.0.1:18510/guardianship.html", shadowOf(page).getLastLoadedUrl());
        activity.onBackPressed();
        assertNull(Screens.find(activity, WebView.class));
        assertTrue(results.isEmpty());
        assertFalse(activity.isFinishing());
    }

    private static Button findGuardianshipButton(View view) {
        if (view instanceof Button && ((Button) view).getText().toString()
                .equals(LoginTexts.getMessage(LoginTexts.TextKey.login_parent_guardianship_tip))) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findGuardianshipButton(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void offlineLoginWithoutNetwork() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ContainerActivity activity = open(257, true);
        await(() -> !results.isEmpty());
        JSONObject result = new JSONObject(results.get(0));
        assertEquals(1, result.getInt("errno"));
        assertEquals("offline", result.getJSONObject("data").getString("mode"));
        assertTrue(activity.isFinishing());
    }
}
