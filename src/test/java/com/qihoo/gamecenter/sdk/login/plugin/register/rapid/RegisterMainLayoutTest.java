package com.qihoo.gamecenter.sdk.login.plugin.register.rapid;

import static com.qihoo.gamecenter.sdk.login.plugin.Screens.await;
import static com.qihoo.gamecenter.sdk.login.plugin.Screens.awaitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.FreshDevice;
import com.qihoo.gamecenter.sdk.login.plugin.LoginDispatcher;
import com.qihoo.gamecenter.sdk.login.plugin.Screens;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.qihoo.QihooServer;

/** Registering a 360 account with the form (function 259); the new account then logs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterMainLayoutTest {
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

    private RegisterMainLayout open() {
        Intent extras = new Intent();
        extras.putExtra("function_code", 259);
        return awaitShown(Screens.open(extras, results), RegisterMainLayout.class);
    }

    @Test
    public void registeredAccountLogsIn() throws Exception {
        RegisterMainLayout form = open();
        form.nameEdit.setText("new_player");
        form.pwdEdit.setText("Gx7#kq2!");
        form.getChildAt(4).performClick();
        await(() -> !results.isEmpty());
        assertEquals(0, new JSONObject(results.get(0)).getInt("errno"));
        assertTrue(((ContainerActivity) form.getContext()).isFinishing());

        final String[] login = new String[1];
        Intent intent = new Intent();
        intent.putExtra("login_name", "new_player");
        intent.putExtra("login_pwd", "Gx7#kq2!");
        new LoginDispatcher().execute(form.getContext().getApplicationContext(), 257, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                login[0] = data;
            }
        });
        await(() -> login[0] != null);
        assertEquals(0, new JSONObject(login[0]).getInt("errno"));
    }

    @Test
    public void emptyNameIsNotSent() {
        RegisterMainLayout form = open();
        form.pwdEdit.setText("Gx7#kq2!");
        form.getChildAt(4).performClick();
        assertEquals("请输入帐号", form.errorView.getText().toString());
        assertTrue(results.isEmpty());
    }
}
