package com.qihoo.gamecenter.sdk.common.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.util.Log2;

import java.net.URL;
import java.security.KeyStore;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

/**
 * The HTTP client of the 360 SDK. Every request, whatever 360 host its URL names, is sent to the 360 server the
 * manifest meta-data {@code qihoo_server_url} gives (e.g. http://127.0.0.1:18510); the request keeps its path and
 * its Host header, so the server sees which host was meant. Without that setting nothing is sent anywhere.
 * No proxy is used (the APN proxy a caller sets is not followed).
 */
public class SafeHttpClient extends DefaultHttpClient {
    private static final String TAG = "SafeHttpClient";
    private static final String SERVER_URL_KEY = "qihoo_server_url";
    private static final int TIMEOUT = 20000;

    private static HttpHost server = null;

    private SafeHttpClient() {
        HttpParams params = getParams();
        HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT);
    }

    public static SafeHttpClient create(KeyStore keyStore, Context context) {
        loadServer(context);
        return createClient(keyStore);
    }

    /** For a *.360.cn host: the same client; its certificate is the 360 server's own, which the route reaches. */
    public static SafeHttpClient create(KeyStore keyStore, Context context, String host) {
        Log2.debug(TAG, "client for ", host);
        return create(keyStore, context);
    }

    public static SafeHttpClient createClient(KeyStore keyStore) {
        return new SafeHttpClient();
    }

    private static synchronized void loadServer(Context context) {
        if (server != null || context == null) {
            return;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            String url = metaData == null ? null : metaData.getString(SERVER_URL_KEY);
            if (url != null) {
                URL u = new URL(url);
                server = new HttpHost(u.getHost(), u.getPort() > 0 ? u.getPort() : u.getDefaultPort(), u.getProtocol());
            }
        } catch (Exception e) {
            Log2.error(TAG, "read ", SERVER_URL_KEY, " error!", e);
        }
    }

    @Override
    protected HttpRoutePlanner createHttpRoutePlanner() {
        return new HttpRoutePlanner() {
            @Override
            public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context) throws HttpException {
                HttpHost to = server;
                if (to == null) {
                    throw new HttpException("no 360 server set (meta-data " + SERVER_URL_KEY + ")");
                }
                return new HttpRoute(to);
            }
        };
    }

    public void shutdown() {
        getConnectionManager().shutdown();
    }
}
