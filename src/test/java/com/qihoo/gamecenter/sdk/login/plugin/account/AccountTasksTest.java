package com.qihoo.gamecenter.sdk.login.plugin.account;

import static com.qihoo.gamecenter.sdk.login.plugin.Screens.await;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.FreshDevice;
import com.qihoo.gamecenter.sdk.login.plugin.LoginDispatcher;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.qihoo.QihooServer;

/** The account calls without a screen (execute 257 / 265 / 267) and the game-centre login with an access token. */
@RunWith(RobolectricTestRunner.class)
public class AccountTasksTest {
    private Context context;
    private String firstQid;
    private String secondQid;

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        firstQid = QihooServer.addAccount("titan_player", "s3cret!");
        secondQid = QihooServer.addAccount("second_player", "0ther#pw");
        FreshDevice.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        QihooServer.stop();
    }

    private JSONObject execute(int functionCode, String name, String password) throws Exception {
        final String[] result = new String[1];
        Intent intent = new Intent();
        intent.putExtra("login_name", name);
        intent.putExtra("login_pwd", password);
        new LoginDispatcher().execute(context, functionCode, intent, new IDispatcherCallback() {
            @Override
            public void onFinished(String data) {
                result[0] = data;
            }
        });
        await(() -> result[0] != null);
        return new JSONObject(result[0]);
    }

    @Test
    public void loginThenSwitchAccount() throws Exception {
        assertEquals(0, execute(257, "titan_player", "s3cret!").getInt("errno"));
        assertEquals(firstQid, LoginHelper.getUserName());
        assertEquals(0, execute(267, "second_player", "0ther#pw").getInt("errno"));
        assertEquals(secondQid, LoginHelper.getUserName());
    }

    @Test
    public void bindWithoutLoginIsRefused() throws Exception {
        assertEquals(-1, execute(265, null, null).getInt("errno"));
    }

    @Test
    public void gameCentreLoginWithTheAccessToken() throws Exception {
        String token = execute(257, "titan_player", "s3cret!").getJSONObject("data").getString("access_token");
        JSONObject login = new JSONObject(new SocialUserLoginTaskEx(context, token, "titan_player", true).loginInBackground());
        assertEquals(0, login.getInt("errno"));
        assertEquals(firstQid, login.getJSONObject("data").getString("qid"));

        JSONObject refused = new JSONObject(new SocialUserLoginTaskEx(context, "not-a-token", "titan_player", true).loginInBackground());
        assertEquals(4010201, refused.getInt("errno"));

        // a server error is not kept: the next login without force asks the server again
        QihooServer.stop();
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", QihooServer.PORT), 0);
        busy.createContext("/", exchange -> {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
        });
        busy.start();
        JSONObject failed = new JSONObject(new SocialUserLoginTaskEx(context, token, "titan_player", true).loginInBackground());
        busy.stop(0);
        QihooServer.start(QihooServer.PORT);
        assertEquals(-1, failed.getInt("errno"));
        assertEquals(0, new JSONObject(new SocialUserLoginTaskEx(context, token, "titan_player", false).loginInBackground()).getInt("errno"));
    }
}
