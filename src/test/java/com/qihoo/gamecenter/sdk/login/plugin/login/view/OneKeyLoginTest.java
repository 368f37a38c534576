package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import static com.qihoo.gamecenter.sdk.login.plugin.Screens.await;
import static com.qihoo.gamecenter.sdk.login.plugin.Screens.awaitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import stubs.qihoo.QihooServer;

/**
 * One-key login: the phone registers by the uplink SMS; the account server sees it only once the carrier delivers it.
 * The phone's account is then logged in with the SMS token, may set a password, and the game gets its token.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {
    private final List<String> results = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        FreshDevice.reset();
    }

    @After
    public void tearDown() {
        QihooServer.stop();
    }

    @Test
    public void registersByUplinkSmsAndLogsIn() throws Exception {
        ContainerActivity activity = oneKeyPage();
        // not delivered yet: the first poll (after 5 s) finds no registration and the page stays
        long until = System.currentTimeMillis() + 6000;
        await(() -> System.currentTimeMillis() > until);
        assertTrue(Screens.find(activity, OneKeyLoginDlg.class).isShown());
        assertEquals("13800138000", setPassword(delivered(activity, "13800138000"), "N3w-pass!"));
    }

    /** From a phone bound to an account, the one-key login logs that account in and sets its password. */
    @Test
    public void aBoundPhoneLogsItsAccountIn() throws Exception {
        QihooServer.bindPhone(QihooServer.addAccount("phone_owner", "s3cret!"), "13690254170");
        assertEquals("phone_owner", setPassword(delivered(oneKeyPage(), "13690254170"), "N3w-pass!"));
        assertEquals("phone_owner", login("phone_owner", "N3w-pass!"));
        assertEquals("phone_owner", login("13690254170", "N3w-pass!"));
    }

    /** A new password under 6 characters is refused on the page, which stays; a good one then logs in. */
    @Test
    public void aShortPasswordIsRefusedOnThePage() throws Exception {
        SetPasswordDialog setPassword = delivered(oneKeyPage(), "13512345678");
        setPassword.newPwdEdit.setText("7");
        setPassword.getChildAt(4).performClick();
        assertEquals("密码太短，请使用6位以上字符", setPassword.errorView.getText().toString());
        assertTrue(setPassword.isShown() && results.isEmpty());
        assertEquals("13512345678", setPassword(setPassword, "N3w-pass!"));
    }

    /** The one-key page of the login screen (257), once it has sent the uplink SMS. */
    private ContainerActivity oneKeyPage() {
        ContainerActivity activity = Screens.open(new Intent().putExtra("function_code", 257), results);
        final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        final Object before = sms.getLastSentTextMessageParams(); // (another test's SMS may be the last one sent)
        awaitShown(activity, LoginInputDialog.class).getChildAt(5).performClick();
        awaitShown(activity, OneKeyLoginDlg.class).getChildAt(1).performClick();
        await(() -> sms.getLastSentTextMessageParams() != before
                && "106980000360216".equals(sms.getLastSentTextMessageParams().getDestinationAddress()));
        return activity;
    }

    /** The carrier delivers the page's SMS from the phone; the set-password page that follows. */
    private SetPasswordDialog delivered(ContainerActivity activity, String phone) throws Exception {
        QihooServer.smsReceived(phone, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
        return awaitShown(activity, SetPasswordDialog.class);
    }

    /** The password set on that page; the account logged in. */
    private String setPassword(SetPasswordDialog page, String password) throws Exception {
        page.newPwdEdit.setText(password);
        page.getChildAt(4).performClick();
        return user();
    }

    /** The switch-account form (258), by name or phone and password. */
    private String login(String name, String password) throws Exception {
        LoginInputDialog form = awaitShown(Screens.open(new Intent().putExtra("function_code", 258), results),
                LoginInputDialog.class);
        ((EditText) form.getChildAt(0)).setText(name);
        ((EditText) form.getChildAt(1)).setText(password);
        form.getChildAt(3).performClick();
        return user();
    }

    /** The account the game's token is for, as the open API tells the game's server. */
    private String user() throws Exception {
        await(() -> !results.isEmpty());
        String token = new JSONObject(results.remove(0)).getJSONObject("data").getString("access_token");
        URL me = new URL("http://127.0.0.1:" + QihooServer.PORT + "/user/me.json?access_token=" + token);
        return new JSONObject(new String(me.openStream().readAllBytes(), "UTF-8")).getString("name");
    }
}
