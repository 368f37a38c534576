package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The URLs BeldelinConf builds from the params domain and location (no param scheme: https). */
@RunWith(RobolectricTestRunner.class)
public class BeldelinConfTest {

    @Before
    public void setUp() {
        BeldelinConf.getBundle("").clear();
        BeldelinConf.setParam("domain", "127.0.0.1:18490");
        BeldelinConf.setParam("pid", 1001);
    }

    @Test
    public void chinaHasNoAccountHandOver() {
        Beldelin.setLocation("cn");
        assertEquals("https://127.0.0.1:18490/sdk/cn/login.php?lang=cn&pid=1001", BeldelinConf.getConf().loginUrl().build("lang,pid"));
        assertEquals("https://127.0.0.1:18490/pay/cn/360/getorderid.php", Beldelin.getPayInterfaceUrl("360", "/getorderid.php"));
        assertEquals("https://127.0.0.1:18490/pay/cn/payment.php?pid=1001&rid=&price=6", BeldelinConf.getConf().paymentUrl().build("pid,rid", "&price=6"));
        assertEquals("", BeldelinConf.getConf().userCodeUrl().build("&r=", "x"));
        assertEquals("googleplay", BeldelinConf.getConf().googlePlayChannel());
        assertEquals("1", BeldelinConf.getParam("acid"));
    }

    @Test
    public void japanAddsHandOverAndItsOwnLanguage() {
        Beldelin.setLocation("jp");
        assertEquals("https://127.0.0.1:18490/sdk/jp/inheritpwd.php?lang=jp", BeldelinConf.getConf().inheritPwdUrl().build("lang"));
        assertEquals("https://127.0.0.1:18490/sdk/jp/usercode.php?r=abc", BeldelinConf.getConf().userCodeUrl().build("&r=", "abc"));
        assertEquals("googleplayjp", BeldelinConf.getConf().googlePlayChannel());
    }

    @Test
    public void unknownLocationHasNoServer() {
        Beldelin.setLocation("xx");
        assertEquals("", BeldelinConf.getConf().loginUrl().build("lang,pid"));
    }
}
