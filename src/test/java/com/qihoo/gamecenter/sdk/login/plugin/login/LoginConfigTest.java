package com.qihoo.gamecenter.sdk.login.plugin.login;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.qihoo.QihooServer;

/** The background login configuration (gamesetting) from the 360 stand-in, signed and encrypted both ways. */
@RunWith(RobolectricTestRunner.class)
public class LoginConfigTest {

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
    }

    @After
    public void tearDown() {
        QihooServer.stop();
    }

    @Test
    public void gameSettingIsStored() {
        final Context context = RuntimeEnvironment.getApplication();
        assertTrue(LoginLogicConfigHelper.isQuickRegisterRandomAccount(context, true));
        LoginLogicConfigHelper.fetchLoginConfig(context);
        await(() -> PreferenceUtils.getLong4(context, "quick_register_random_account_nosim", -1L, "qh_login_cfg") != -1L);
        assertTrue(LoginLogicConfigHelper.isOneKeyLoginOpen(context));
        assertFalse(LoginLogicConfigHelper.isQuickRegisterRandomAccount(context, true));
    }
}
