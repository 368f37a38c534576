package com.qihoo.gamecenter.sdk.login.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The session state a login leaves for the rest of the SDK. */
@RunWith(RobolectricTestRunner.class)
public class LoginHelperTest {

    /** The token a login stores is the one the activation-code calls send and the other parts read. */
    @Test
    public void storedAccessTokenIsTheOneSent() {
        LoginHelper.clearLoginData();
        LoginHelper.setToken("at1001");
        assertEquals("at1001", LoginHelper.getAccessToken());
        assertEquals("at1001", LoginHelper.getUserInfo());
        LoginHelper.clearLoginData();
        assertTrue(LoginHelper.getAccessToken() == null || LoginHelper.getAccessToken().isEmpty());
    }
}
