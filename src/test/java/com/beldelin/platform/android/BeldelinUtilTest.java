package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the account and order jobs rest on: digests, the POST body, the server list, the ad-report obfuscation. */
@RunWith(RobolectricTestRunner.class)
public class BeldelinUtilTest {

    @Test
    public void md5IsLowerCaseHex() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", BeldelinUtil.md5("123456"));
    }

    @Test
    public void postSendsEachParamAsAMultipartField() throws Exception {
        final String[] seen = new String[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            seen[0] = exchange.getRequestHeaders().getFirst("Content-Type");
            seen[1] = new String(read(exchange.getRequestBody()), "UTF-8");
            byte[] reply = "{\"retcode\":0}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            Bundle params = new Bundle();
            params.putString("username", "ann");
            params.putString("userpass", "p w");
            String reply = BeldelinUtil.openUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/login.php", "POST", params, "");
            assertEquals("{\"retcode\":0}", reply);
        } finally {
            server.stop(0);
        }
        String boundary = seen[0].substring(seen[0].indexOf("boundary=") + 9);
        assertTrue(seen[0].startsWith("multipart/form-data"));
        assertTrue(boundary.length() > 0);
        assertTrue(seen[1].startsWith("--" + boundary + "\r\n"));
        assertTrue(seen[1].contains("Content-Disposition: form-data; name=\"username\"\r\n\r\nann\r\n--" + boundary + "\r\n"));
        assertTrue(seen[1].contains("Content-Disposition: form-data; name=\"userpass\"\r\n\r\np w\r\n--" + boundary + "\r\n"));
        assertTrue(seen[1].contains("Content-Disposition: form-data; name=\"method\"\r\n\r\nPOST\r\n--" + boundary + "\r\n"));
    }

    @Test
    public void unZlibReadsTheCompressedServerList() throws Exception {
        String list = "[{\"id\":\"1\",\"name\":\"\u5929\u7a7a\",\"status\":1},{\"id\":\"2\",\"name\":\"B\",\"status\":0}]";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DeflaterOutputStream zlib = new DeflaterOutputStream(bytes);
        zlib.write(list.getBytes("UTF-8"));
        zlib.close();
        String text = BeldelinUtil.unZlib(BeldelinUtil.base64Encode(bytes.toByteArray()));
        assertEquals(list, text);
        List<BeldelinServerListEntity> servers = new BeldelinServerListEntity().parse(text);
        assertEquals(2, servers.size());
        assertEquals("\u5929\u7a7a", servers.get(0).getServerName());
    }

    @Test
    public void rot13AndRot47AreTheirOwnInverse() {
        assertEquals("Uryyb-123", BeldelinUtil.rot13("Hello-123"));
        assertEquals("w6==@\\`ab", BeldelinUtil.rot47("Hello-123"));
        String udid = "a1b2c3d4e5f6";
        assertEquals(udid, BeldelinUtil.rot47(BeldelinUtil.rot13(BeldelinUtil.rot13(BeldelinUtil.rot47(udid)))));
    }

    private static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
