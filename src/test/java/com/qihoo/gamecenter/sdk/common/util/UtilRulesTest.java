package com.qihoo.gamecenter.sdk.common.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the 360 SDK's base utilities that the login jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void digestOfKnownTextIsItsMd5Hex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", DigestUtils.digest("abc"));
        assertEquals(DigestUtils.digest("13800000000"), DigestUtils.hash("13800000000"));
    }

    @Test
    public void base64RoundTrip() {
        byte[] data = "360 \u767b\u5f55".getBytes();
        assertArrayEquals(data, Base64Utils.decode(Base64Utils.encode(data, 0), 0));
    }

    @Test
    public void preferenceStoreKeepsValueAcrossInstances() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore.getInstance(context).putString("qid", "1001");
        assertEquals("1001", PreferenceManager.getDefaultSharedPreferences(context).getString("qid", null));
        assertEquals("1001", PreferenceUtils.getString3(context, "qid"));
    }

    @Test
    public void waiterTimesOutWithoutRelease() {
        Waiter waiter = new Waiter(100);
        long start = System.currentTimeMillis();
        assertFalse(waiter.await());
        assertTrue(System.currentTimeMillis() - start >= 100);
        assertTrue(waiter.isPending());
        waiter.release();
        assertFalse(waiter.isPending());
        assertTrue(waiter.await());
    }

    @Test
    public void gateHoldsReleaseUntilCleared() throws Exception {
        final StateGate gate = new StateGate();
        gate.set();
        final AtomicBoolean released = new AtomicBoolean();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                gate.release();
                released.set(true);
            }
        });
        worker.start();
        worker.join(200);
        assertFalse(released.get());
        gate.clear();
        worker.join(2000);
        assertTrue(released.get());
    }
}
