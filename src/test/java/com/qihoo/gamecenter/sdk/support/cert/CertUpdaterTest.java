package com.qihoo.gamecenter.sdk.support.cert;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;

import com.qihoo.gamecenter.sdk.common.cert.CertificateStore;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.qihoo.QihooServer;
import stubs.qihoo.QihooSocial;

/** The HTTPS certificate update (job 30), started by Matrix.init, keeps the version and certificates the server hands out. */
@RunWith(RobolectricTestRunner.class)
public class CertUpdaterTest {

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        QihooSocial.reset();
    }

    @After
    public void tearDown() {
        QihooServer.stop();
    }

    @Test
    public void updateStoresTheVersionAndCertificates() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        QihooSocial.setCertificates("3", new JSONObject().put("api.example", "MIIBcert"));
        Matrix.init(Robolectric.buildActivity(Activity.class).setup().get()); // the game starts the SDK
        await(() -> context.getSharedPreferences("qihoo_certificates", 0).contains("cert_api.example"));
        assertEquals("3", CertificateStore.getInstance().getVersion(context));
        assertEquals("MIIBcert", context.getSharedPreferences("qihoo_certificates", 0).getString("cert_api.example", null));
        assertFalse(CertificateStore.getInstance().needsUpdate(context));
    }
}
