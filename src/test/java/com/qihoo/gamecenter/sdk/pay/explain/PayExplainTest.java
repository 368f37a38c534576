package com.qihoo.gamecenter.sdk.pay.explain;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.util.PreferenceUtils;
import com.qihoo.gamecenter.sdk.pay.PayExplainInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.qihoo.QihooPay;
import stubs.qihoo.QihooServer;

/** Pay-method explanations: the built-in ones first, then what the pay server says; the built-in ones while it is down. */
@RunWith(RobolectricTestRunner.class)
public class PayExplainTest {
    private static final String KEY = "com.qihoo.gamecenter.sdk.pay.explain.360bi";
    private Context context;
    private final Intent intent = new Intent().putExtra("qihoo_user_id", "4201");

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private String load() {
        return PayExplainUtils.loadExplain(context, intent, new PayExplainInfo("360bi", "Acme币", null));
    }

    @Test
    public void explanationFromTheServerReplacesTheDefault() throws Exception {
        // the defaults are stored by a thread of their own: let them land before the server's answer can
        assertTrue(load().startsWith("•1元人民币兑换1个币"));
        await(() -> PreferenceUtils.getString3(context, KEY) != null);
        QihooServer.start(QihooServer.PORT);
        try {
            QihooPay.setPayExplain("360bi", "•1元人民币兑换10个币");
            assertTrue(load().startsWith("•1元人民币兑换1个币"));
            await(() -> "•1元人民币兑换10个币".equals(PreferenceUtils.getString3(context, KEY)));
            assertEquals("•1元人民币兑换10个币", load());
        } finally {
            QihooServer.stop();
        }
    }

    @Test
    public void serverDownKeepsTheDefault() throws Exception {
        String first = PayExplainUtils.loadExplain(context, intent, new PayExplainInfo("MOBILE_CARD", "手机充值卡", null));
        assertTrue(first.startsWith("1.移动充值卡说明"));
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(first, PreferenceUtils.getString3(context, "com.qihoo.gamecenter.sdk.pay.explain.MOBILE_CARD"));
    }
}
