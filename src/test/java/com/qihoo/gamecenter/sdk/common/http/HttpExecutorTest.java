package com.qihoo.gamecenter.sdk.common.http;

import static com.solvimex.pelsazo.framework.http.Tasks.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.CipherUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.qihoo.QihooServer;

/** The 360 SDK's HTTP client against the 360 server stand-in, which every 360 host reaches. */
@RunWith(RobolectricTestRunner.class)
public class HttpExecutorTest {
    private Context context;

    @Before
    public void setUp() throws Exception {
        QihooServer.start(QihooServer.PORT);
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        QihooServer.stop();
    }

    @Test
    public void getWrapsTheAnswerAsContent() throws Exception {
        JSONObject result = new JSONObject(HttpExecutor.create(context).get("http://cdn.example/html/gamecenter/zssdkver.json"));
        assertEquals(0, result.getInt("error_code"));
        assertEquals(70, new JSONObject(result.getString("content")).getInt("minver"));
    }

    @Test
    public void postFormSendsTheFields() throws Exception {
        ArrayList<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
        form.add(new BasicNameValuePair("content", "login api failed"));
        JSONObject result = new JSONObject(HttpExecutor.create(context).postForm("http://stats.example/gamecenter/failedreport", form));
        assertEquals(0, new JSONObject(result.getString("content")).getInt("errno"));
        assertTrue(QihooServer.failedReports().contains("login api failed"));
    }

    /** post with a session key: the host table update signs, wraps its key for the server and decrypts the answer. */
    @Test
    public void postWithSessionKeyRoundTrip() {
        final DomainHostConfig[] config = new DomainHostConfig[1];
        new DomainHostConfigUpdateTask(context, new com.qihoo.gamecenter.sdk.common.task.HttpTask.TaskCallback<DomainHostConfig>() {
            @Override
            public void onResult(int code, String text, DomainHostConfig hostConfig) {
                config[0] = hostConfig;
            }
        }).execute();
        await(() -> config[0] != null);
        assertTrue(config[0].isSuccess());
        assertEquals("{}", config[0].getHosts());
    }

    @Test
    public void cipherTextDecryptsOnlyWithItsKey() {
        String key = AppInfo.generateKey();
        String secret = CipherUtils.encrypt("{\"errno\":0}", key);
        assertEquals("{\"errno\":0}", CipherUtils.decrypt(secret, key));
        assertNull(CipherUtils.decrypt(secret, key.equals("aaaaaaaa") ? "bbbbbbbb" : "aaaaaaaa"));
    }

    @Test
    public void downloadWritesTheFile() throws Exception {
        File file = new File(context.getCacheDir(), "zssdkver.json");
        JSONObject result = new JSONObject(HttpExecutor.create(context).download("http://cdn.example/html/gamecenter/zssdkver.json", file.getPath()));
        assertEquals("success", result.getString("content"));
        assertEquals(70, new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8")).getInt("minver"));
    }

    @Test
    public void serverDownIsAnIoError() throws Exception {
        QihooServer.stop();
        JSONObject result = new JSONObject(HttpExecutor.create(context).get("http://cdn.example/html/gamecenter/zssdkver.json"));
        assertEquals(2, result.getInt("error_code"));
        assertEquals("", result.getString("content"));
        File file = new File(context.getCacheDir(), "down.json");
        assertEquals(2, new JSONObject(HttpExecutor.create(context).download("http://cdn.example/x.json", file.getPath())).getInt("error_code"));
        assertTrue(!file.exists());
    }
}
