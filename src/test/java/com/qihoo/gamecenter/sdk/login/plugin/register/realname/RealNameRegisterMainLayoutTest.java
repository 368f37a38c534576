package com.qihoo.gamecenter.sdk.login.plugin.register.realname;

import static com.qihoo.gamecenter.sdk.login.plugin.Screens.await;
import static com.qihoo.gamecenter.sdk.login.plugin.Screens.awaitShown;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;

import stubs.qihoo.QihooServer;

/** Real-name registration (function 260, for a logged-in player): the ID number is checked, then 360 keeps both for the account. */
@RunWith(RobolectricTestRunner.class)
public class RealNameRegisterMainLayoutTest {
    private final List<String> results = new ArrayList<String>();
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
    public void registersWithNameAndIdNumber() throws Exception {
        Intent extras = new Intent();
        extras.putExtra("function_code", 260);
        RealNameRegisterMainLayout form = awaitShown(Screens.open(extras, results), RealNameRegisterMainLayout.class);
        ((EditText) form.getChildAt(1)).setText("张三");
        ((EditText) form.getChildAt(2)).setText("1101011990");
        form.getChildAt(4).performClick();
        assertEquals("请输入正确身份证号", ((TextView) form.getChildAt(3)).getText().toString());
        assertTrue(results.isEmpty());

        ((EditText) form.getChildAt(2)).setText("11010119900307123X");
        form.getChildAt(4).performClick();
        await(() -> !results.isEmpty());
        assertEquals(0, new JSONObject(results.get(0)).getInt("errno"));
        assertArrayEquals(new String[]{"张三", "11010119900307123X"}, QihooServer.realName(qid));
    }
}
