package com.zenvono.pay.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.net.RequestParams;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoTest {

    @Test
    public void payParamsAreSignedWithTheCpKeyOverTheSortedFields() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        CPInfo cpInfo = new CPInfo(Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
        cpInfo.setAppId("2");

        Map params = RequestParams.payParams(new OrderInfo("G-1", "6.00", "金币", "60金币"), "player", cpInfo);

        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update("body=60金币&fee=6.00&subject=金币&uid=player&vid=2&vorderid=G-1".getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64.getDecoder().decode((String) params.get("sign"))));
    }

    @Test
    public void savedNamesEncryptToTheSameTextAndBack() {
        String key = "YOUR_KEY_16CHARS";
        String name = CryptoUtil.encrypt("玩家one", key);

        assertEquals(name, CryptoUtil.encrypt("玩家one", key));
        assertNotEquals(name, CryptoUtil.encrypt("玩家two", key));
        assertEquals("玩家one", CryptoUtil.decrypt(name, key));
    }
}
