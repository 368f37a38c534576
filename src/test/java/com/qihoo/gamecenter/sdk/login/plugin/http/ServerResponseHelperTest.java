package com.qihoo.gamecenter.sdk.login.plugin.http;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.qihoo.QihooServer;

@RunWith(RobolectricTestRunner.class)
public class ServerResponseHelperTest {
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
    public void fetchResultUnwrapsTheContent() throws Exception {
        String res = ServerResponseHelper.fetchResult(context, "http://stat.example/system/login?appid=202100&qid=1");
        assertEquals(1, new JSONObject(res).getInt("status"));
    }

    @Test
    public void failedRequestBecomesErrnoContent() throws Exception {
        QihooServer.stop();
        JSONObject res = new JSONObject(ServerResponseHelper.fetchResult(context, "http://stat.example/system/login?appid=202100"));
        assertEquals(-2, res.getInt("errno"));
        assertEquals("网络请求异常，请稍后再试～", res.getString("errmsg"));
    }
}
