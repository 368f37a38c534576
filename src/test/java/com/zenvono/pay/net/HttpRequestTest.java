package com.zenvono.pay.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {
    private HttpServer server;
    private KeyPair keys;
    private final List<String> received = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.start();
        RequestParams.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        HttpUtil.publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop(0);
        RequestParams.serverUrl = null;
    }

    @Test
    public void encryptedPostRoundTripsLongParamsAndReply() throws Exception {
        // the server side of the rule: 172-char base64 RSA blocks in, private-key-encrypted 117-byte chunks out
        StringBuilder msg = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            msg.append("欢迎回来 welcome ");
        }
        final String reply = "{\"returnCode\":23,\"msg\":\"" + msg + "\"}";
        server.createContext("/uc/login", exchange -> {
            try {
                String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
                ByteArrayOutputStream plain = new ByteArrayOutputStream();
                for (int i = 0; i < body.length(); i += 172) {
                    plain.write(rsa(Cipher.DECRYPT_MODE, keys.getPrivate(),
                            Base64.getDecoder().decode(body.substring(i, i + 172))));
                }
                received.add(plain.toString("UTF-8"));
                received.add(exchange.getRequestHeaders().getFirst("X-ANFAN-PRODUCTID"));
                ByteArrayOutputStream blocks = new ByteArrayOutputStream();
                byte[] json = reply.getBytes("UTF-8");
                for (int i = 0; i < json.length; i += 117) {
                    byte[] chunk = new byte[Math.min(117, json.length - i)];
                    System.arraycopy(json, i, chunk, 0, chunk.length);
                    blocks.write(rsa(Cipher.ENCRYPT_MODE, keys.getPrivate(), chunk));
                }
                answer(exchange, 200, Base64.getEncoder().encodeToString(blocks.toByteArray()));
            } catch (Exception e) {
                answer(exchange, 500, e.toString());
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("uid", "玩家 one");
        params.put("pwd", "p&w=d+" + "x".repeat(150));

        run(new HttpRequest(), RequestParams.buildUrl("uc/login"), params);

        assertEquals("pwd=p%26w%3Dd%2B" + "x".repeat(150) + "&uid=%E7%8E%A9%E5%AE%B6+one", received.get(0));
        assertEquals(HttpUtil.productId, received.get(1));
        assertEquals("[start, success " + reply + ", finish]", events.toString());
    }

    @Test
    public void plainFormPostReturnsTheBodyAndAnErrorStatusFails() throws Exception {
        server.createContext("/gift", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            answer(exchange, body.contains("gift_id=7") ? 200 : 404, "{\"status\":1,\"data\":\"CODE-" + body.length() + "\"}");
        });
        Map<String, String> params = new HashMap<>();
        params.put("gift_id", "7");
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/gift";
        run(new HttpRequest2(), url, params);
        params.put("gift_id", "8");
        run(new HttpRequest2(), url, params);

        assertEquals("[start, success {\"status\":1,\"data\":\"CODE-9\"}, finish, start, failure, finish]",
                events.toString());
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

    private static byte[] rsa(int mode, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    private static void answer(HttpExchange exchange, int status, String text) throws java.io.IOException {
        byte[] bytes = text.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
