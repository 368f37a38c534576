package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import static com.qihoo.gamecenter.sdk.login.plugin.Screens.await;
import static com.qihoo.gamecenter.sdk.login.plugin.Screens.awaitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;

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
        Intent extras = new Intent();
        extras.putExtra("function_code", 257);
        ContainerActivity activity = Screens.open(extras, results);
        awaitShown(activity, LoginInputDialog.class).getChildAt(5).performClick();
        awaitShown(activity, OneKeyLoginDlg.class).getChildAt(1).performClick();

        final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        // (the SMS of another test may still be the last one sent)
        await(() -> sms.getLastSentTextMessageParams() != null
                && "106980000360216".equals(sms.getLastSentTextMessageParams().getDestinationAddress()));
        String text = sms.getLastSentTextMessageParams().getText();

        // not delivered yet: the first poll (after 5 s) finds no registration and the page stays
        long until = System.currentTimeMillis() + 6000;
        await(() -> System.currentTimeMillis() > until);
        assertTrue(Screens.find(activity, OneKeyLoginDlg.class).isShown());

        QihooServer.smsReceived("13800138000", text);
        SetPasswordDialog setPassword = awaitShown(activity, SetPasswordDialog.class);
        setPassword.newPwdEdit.setText("N3w-pass!");
        setPassword.getChildAt(4).performClick();
        await(() -> !results.isEmpty());
        String token = new JSONObject(results.get(0)).getJSONObject("data").getString("access_token");
        URL me = new URL("http://127.0.0.1:" + QihooServer.PORT + "/user/me.json?access_token=" + token);
        assertEquals("13800138000", new JSONObject(new String(me.openStream().readAllBytes(), "UTF-8")).getString("name"));
    }
}
