package com.qihoo.gamecenter.sdk.login.plugin.flow;

import static com.qihoo.gamecenter.sdk.login.plugin.Screens.await;
import static com.qihoo.gamecenter.sdk.login.plugin.Screens.awaitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.FreshDevice;
import com.qihoo.gamecenter.sdk.login.plugin.LoginDispatcher;
import com.qihoo.gamecenter.sdk.login.plugin.Screens;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.RandomAccountLoginFinishDialog;
import com.zentero.qcoinpay.main.BindMobileAct;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.qihoo.QihooServer;

/**
 * Binding a phone after a login with a made-up account (function 269): the Q-coin part's bind pages open for
 * the session; once they report the phone bound (their broadcast), the flow ends with "finished".
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhonePluginTest {
    private final List<String> results = new ArrayList<String>();
    private String qid;

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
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
    }

    @Test
    public void bindPhoneThenFinished() {
        Intent extras = new Intent();
        extras.putExtra("function_code", 269);
        extras.putExtra("login_name", "360U10293847");
        ContainerActivity activity = Screens.open(extras, results);
        RandomAccountLoginFinishDialog dialog = awaitShown(activity, RandomAccountLoginFinishDialog.class);
        assertTrue(((TextView) dialog.getChildAt(0)).getText().toString().endsWith("360U10293847"));

        dialog.getChildAt(2).performClick();
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindMobileAct.class.getName(), bind.getComponent().getClassName());
        assertEquals(qid, bind.getStringExtra("qid"));
        assertEquals("mg_is_caller", bind.getStringExtra("action"));
        assertTrue(results.isEmpty());

        // what the Q-coin bind pages broadcast once the phone is bound (BindMobileSmsAct)
        activity.sendBroadcast(new Intent(activity.getPackageName() + "mg_is_caller").putExtra("bind_state", 1));
        await(() -> !results.isEmpty());
        assertEquals("finished", results.get(0));
        assertTrue(activity.isFinishing());
    }
}
