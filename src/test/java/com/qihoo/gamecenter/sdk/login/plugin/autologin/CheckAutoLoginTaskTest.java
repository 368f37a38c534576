package com.qihoo.gamecenter.sdk.login.plugin.autologin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.LoginDispatcher;
import com.qihoo.gamecenter.sdk.login.plugin.FreshDevice;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.qihoo.QihooServer;

/** "Can this device log in by itself?" (execute 266), before and after a login (execute 257, no screen). */
@RunWith(RobolectricTestRunner.class)
public class CheckAutoLoginTaskTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QihooServer.addAccount("titan_player", "s3cret!");
        FreshDevice.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        QihooServer.stop();
    }

    private JSONObject execute(int functionCode, Intent intent) throws Exception {
        final String[] result = new String[1];
        new LoginDispatcher().execute(context, functionCode, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                result[0] = data;
            }
        });
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        return new JSONObject(result[0]);
    }

    @Test
    public void freshDeviceCannotButALoggedInOneCan() throws Exception {
        Intent check = new Intent();
        check.putExtra("function_code", 266);
        JSONObject fresh = execute(266, check);
        assertEquals(0, fresh.getInt("errno"));
        assertEquals("false", fresh.getString("autologin"));

        Intent login = new Intent();
        login.putExtra("login_name", "titan_player");
        login.putExtra("login_pwd", "s3cret!");
        assertEquals(0, execute(257, login).getInt("errno"));

        assertEquals("true", execute(266, check).getString("autologin"));
    }
}
