package com.qihoo.gamecenter.sdk.common.cert;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The server certificates the SDK keeps per host name, their version, and when they were last updated
 * (an update is due once a day).
 */
public class CertificateStore {
    private static final String PREFS = "qihoo_certificates";
    private static final long UPDATE_INTERVAL = 24 * 60 * 60 * 1000L;
    private static CertificateStore instance = null;

    public static synchronized CertificateStore getInstance() {
        if (instance == null) {
            instance = new CertificateStore();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean needsUpdate(Context context) {
        long last = prefs(context).getLong("update_ts", 0L);
        return System.currentTimeMillis() - last >= UPDATE_INTERVAL;
    }

    public String getVersion(Context context) {
        return prefs(context).getString("version", "0");
    }

    public void setVersion(Context context, String version) {
        prefs(context).edit().putString("version", version).putLong("update_ts", System.currentTimeMillis()).commit();
    }

    public void saveCertificate(Context context, String host, String certificate) {
        prefs(context).edit().putString("cert_" + host, certificate).commit();
    }
}
