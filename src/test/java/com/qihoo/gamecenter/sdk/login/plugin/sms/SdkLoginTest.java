package com.qihoo.gamecenter.sdk.login.plugin.sms;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.login.plugin.login.LoginParams;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.qihoo.QihooServer;

/** The SDK's own login (passport, then OAuth) as the login logic starts it, against the 360 stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SdkLoginTest {
    private Context context;
    private String qid;

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        context = RuntimeEnvironment.getApplication();
        qid = QihooServer.addAccount("titan_player", "s3cret!");
        LoginHelper.clearLoginData();
    }

    @After
    public void tearDown() {
        QihooServer.stop();
    }

    private JSONObject login(LoginParams params) {
        final JSONObject[] result = new JSONObject[1];
        new AccountAgent(context, new Intent()).auth(new LoginListener() {
            @Override
            public void onResult(JSONObject res) {
                result[0] = res;
            }
        }, params, true, true);
        await(() -> result[0] != null);
        return result[0];
    }

    private static LoginParams account(String name, String password) {
        LoginParams params = new LoginParams();
        params.setLoginName(name);
        params.setLoginPwd(password);
        params.setLoginType(LoginParams.TYPE_ACCOUNT);
        return params;
    }

    @Test
    public void accountAndPasswordGiveAnAccessToken() throws Exception {
        JSONObject result = login(account("titan_player", "s3cret!"));
        assertEquals(0, result.getInt("errno"));
        assertFalse(result.getJSONObject("data").getString("access_token").isEmpty());
        assertEquals(qid, LoginHelper.getUserName());
        assertTrue(CurrentUser.hasValidCookie());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        JSONObject result = login(account("titan_player", "wrong"));
        assertEquals(5009, result.getInt("errno"));
        assertEquals("帐号或密码不正确", result.getString("errmsg"));
        assertFalse(CurrentUser.hasValidCookie());
    }

    /** Re-login (switch back) with the saved Q/T cookies: a new token for the same user. */
    @Test
    public void qtReloginGivesANewToken() throws Exception {
        String first = login(account("titan_player", "s3cret!")).getJSONObject("data").getString("access_token");
        LoginParams qt = new LoginParams();
        qt.setQt(CurrentUser.getCookie());
        qt.setLoginType(LoginParams.TYPE_QT);
        JSONObject again = login(qt);
        assertEquals(0, again.getInt("errno"));
        assertNotEquals(first, again.getJSONObject("data").getString("access_token"));
        assertEquals(qid, LoginHelper.getUserName());
    }
}
