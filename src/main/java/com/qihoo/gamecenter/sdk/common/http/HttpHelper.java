package com.qihoo.gamecenter.sdk.common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URI;
import java.util.ArrayList;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class HttpHelper {

    /** Escapes what a URL may not carry as is (spaces, non-ASCII) and keeps its escapes. */
    public static String encodeUrl(String url) throws Exception {
        URL u = new URL(url);
        return new URI(u.getProtocol(), u.getUserInfo(), u.getHost(), u.getPort(), u.getPath(), u.getQuery(), u.getRef())
                .toASCIIString().replace("%25", "%");
    }

    /** The body of an entity, unzipped when it came gzip-encoded. */
    public static InputStream getInputStream(HttpEntity entity) throws IOException {
        InputStream in = entity.getContent();
        Header encoding = entity.getContentEncoding();
        if (encoding != null && encoding.getValue() != null && encoding.getValue().toLowerCase().contains("gzip")) {
            return new GZIPInputStream(in);
        }
        return in;
    }

    public static InputStream getContent(HttpEntity entity) throws IOException {
        return getInputStream(entity);
    }

    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static String readString(InputStream in) throws IOException {
        return new String(readBytes(in), "UTF-8");
    }

    /** The "name=value" part of each Set-Cookie header of a response. */
    public static String[] getCookies(HttpResponse response) {
        Header[] headers = response.getHeaders("Set-Cookie");
        if (headers == null || headers.length == 0) {
            return null;
        }
        ArrayList<String> cookies = new ArrayList<String>();
        for (Header header : headers) {
            String value = header.getValue();
            int end = value.indexOf(';');
            cookies.add(end >= 0 ? value.substring(0, end) : value);
        }
        return cookies.toArray(new String[cookies.size()]);
    }

    public static String[] extractCookies(HttpResponse response) {
        return getCookies(response);
    }
}
