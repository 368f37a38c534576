package com.qihoo.gamecenter.sdk.login.plugin.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.qihoo.gamecenter.sdk.login.plugin.FreshDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @Before
    public void setUp() throws Exception {
        FreshDevice.reset(); // no account history an earlier test left
    }

    @Test
    public void historyKeepsAndOrdersTwoAccounts() {
        Context context = RuntimeEnvironment.getApplication();
        UserAccountHistory history = new UserAccountHistory(context, null);
        history.addAccount("alice", "0cc175b9c0f1b6a831c399e269772661");
        history.addAccount("bob", "none");
        assertArrayEquals(new String[]{"bob", "alice"}, history.getUsernames());

        UserAccountHistory reloaded = new UserAccountHistory(context, null);
        assertArrayEquals(new String[]{"bob", "alice"}, reloaded.getUsernames());
        assertEquals("0cc175b9c0f1b6a831c399e269772661", reloaded.getPasswordOf("alice"));
        reloaded.addAccount("alice", "0cc175b9c0f1b6a831c399e269772661");
        assertEquals("alice", reloaded.getLastAccount().getUsername());
    }

    /** A qt token and a password token give the codes the service fallback and the SDK login use. */
    @Test
    public void qtAndPasswordTokensMapToOneSetOfCodes() {
        LoginParams qt = new LoginParams();
        qt.setQt("Q=u1;T=s1");
        assertEquals(LoginParams.TYPE_QT, qt.getLoginType());
        assertEquals(3, qt.getType());

        LoginParams pwd = new LoginParams();
        pwd.setPwdToken("pt1");
        assertEquals(LoginParams.TYPE_PWD_TOKEN, pwd.getLoginType());
        assertEquals(4, pwd.getType());

        LoginParams typed = new LoginParams();
        typed.setLoginName("alice");
        typed.setLoginPwd("a");
        typed.setPwdToken("pt1");
        assertEquals(LoginParams.TYPE_ACCOUNT, typed.getLoginType());
        typed.setLoginType(1);
        assertEquals(1, typed.getLoginType());
    }
}
