package com.qihoo.gamecenter.sdk.login.plugin.accountBind;

import static com.qihoo.gamecenter.sdk.login.plugin.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.FreshDevice;
import com.qihoo.gamecenter.sdk.login.plugin.LoginDispatcher;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;

import stubs.qihoo.QihooServer;

/** Binding the player's phone by uplink SMS: bound once the carrier has delivered the SMS to 360. */
@RunWith(RobolectricTestRunner.class)
public class UpLineSmsBindPhoneNumberTest {
    private String qid;

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        qid = QihooServer.addAccount("titan_player", "s3cret!");
        FreshDevice.reset();
        final String[] login = new String[1];
        Intent intent = new Intent();
        intent.putExtra("login_name", "titan_player");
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
    }

    @Test
    public void boundAfterTheSmsArrives() throws Exception {
        final Map[] result = new Map[1];
        final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
        sms.clearLastSentTextMessageParams(); // an earlier test's SMS
        new UpLineSmsBindPhoneNumber().start(RuntimeEnvironment.getApplication(), new Intent(), new SmsBindCallback() {
            @Override
            public void onResult(Map map) {
                result[0] = map;
            }
        });
        await(() -> sms.getLastSentTextMessageParams() != null);
        assertEquals("5550100123", sms.getLastSentTextMessageParams().getDestinationAddress());
        long until = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > until);
        assertNull(result[0]);

        QihooServer.smsReceived("13900139000", sms.getLastSentTextMessageParams().getText());
        await(() -> result[0] != null);
        JSONObject bind = new JSONObject((String) result[0].get("result"));
        assertEquals("yes", bind.getString("isBindSuccess"));
        assertEquals("13900139000", QihooServer.boundPhone(qid));
    }
}
