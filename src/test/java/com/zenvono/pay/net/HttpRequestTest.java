package com.zenvono.pay.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.pay.PayServer;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private String giftUrl;
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @BeforeClass
    public static void startPayServer() throws Exception {
        PayServer.start(PayServer.PORT);
    }

    @AfterClass
    public static void stopPayServer() {
        PayServer.stop();
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the pay server and its public key, from the app's settings
        Bundle settings = activity.getPackageManager()
                .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        RequestParams.serverUrl = settings.getString("zenvono_server_url");
        HttpUtil.publicKey = settings.getString("zenvono_public_key");
        giftUrl = settings.getString("zenvono_gift_url");
    }

    @After
    public void tearDown() {
        RequestParams.serverUrl = null;
    }

    @Test
    public void encryptedPostRoundTripsLongParamsAndReply() throws Exception {
        // a name and password of several RSA blocks, with characters the form must escape; the login reply is
        // longer than one block too
        Map<String, String> params = new HashMap<>();
        params.put("uid", "玩家 one");
        params.put("pwd", "p&w=d+" + "x".repeat(150));

        run(new HttpRequest(), RequestParams.buildUrl("uc/register"), params);
        run(new HttpRequest(), RequestParams.buildUrl("uc/login"), params);

        assertEquals("[start, success {\"returnCode\":7,\"msg\":\"注册成功\"}, finish]", events.subList(0, 3).toString());
        JSONObject login = new JSONObject(events.get(4).substring("success ".length()));
        assertEquals(23, login.getInt("returnCode"));
        assertEquals("玩家 one", login.getJSONObject("msg").getString("uid"));
    }

    @Test
    public void plainFormPostReturnsTheBodyAndAnErrorStatusFails() throws Exception {
        // the gift server's claim, and a path it does not serve
        Map<String, String> params = new HashMap<>();
        params.put("gift_id", PayServer.addGift("10001", "新手礼包", "金币", 1));
        params.put("uid", "100001");
        run(new FormHttpRequest(), giftUrl, params);
        run(new FormHttpRequest(), giftUrl.replace("game_gift_get", "game_gift_none"), params);

        assertTrue(events.get(1), events.remove(1).startsWith("success {\"status\":1,"));
        assertEquals("[start, finish, start, failure, finish]", events.toString());
    }

    private void run(HttpRequest request, String url, Map params) throws InterruptedException {
        int before = events.size();
        request.send(activity, url, new ResponseCallback() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onSuccess(String u, String body) {
                events.add("success " + body);
            }

            @Override
            public void onFailure(String u, String body) {
                events.add("failure");
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        }, params);
        for (int i = 0; i < 500 && events.size() < before + 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
