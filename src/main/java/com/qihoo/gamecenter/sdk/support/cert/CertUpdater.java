/*
 * Refreshes locally stored server certificates. startCertUpdate asks CertificateStore whether an
 * update is needed and, only if so, runs updateCertificates on a new thread and returns at once.
 * That method builds a request URL from the app id, a nonce, a hashed device id, the stored
 * certificate version and the SDK version. It fetches and parses the reply with one key and, on
 * errno 0, stores the returned version and each hostname-to-certificate pair.
 */
package com.qihoo.gamecenter.sdk.support.cert;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.cert.CertificateStore;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.DigestUtils;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.support.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class CertUpdater {

    public static void startCertUpdate(final Context context) {

        if(!CertificateStore.getInstance().needsUpdate(context)) {
            LogUtil.debug("HttpsCerUpdateTask", "need not execute update task!");
            return;
        }

        // Network work stays off the caller's thread; each call that passes the check starts its
        // own thread.
        new Thread(new Runnable() {
            @Override
            public final void run() {
                updateCertificates(context);
            }
        }).start();
    }

    static void updateCertificates(Context context) {

        LogUtil.debug("HttpsCerUpdateTask", "doUpdateHttpsCer entry!");

        String mid, version, sdkver, url, serverReturn, key;

        List<SdkInfo.NameValuePair2> postParams = new ArrayList<>();
        String appid = AppInfo.getAppId(context);
        String noceStr = SdkInfo.createNonce();
        // appid and nonce go in one parameter list and mid, version and sdkver in another;
        // buildUrl receives the same key that is used again to parse the reply.
        postParams.add(new SdkInfo.NameValuePair2("appid", appid));
        postParams.add(new SdkInfo.NameValuePair2("nonce", noceStr));

        // The device id is hashed before it is sent as mid.
        mid = DigestUtils.hash(AppInfo.getDeviceId(context));
        version = CertificateStore.getInstance().getVersion(context);
        List<SdkInfo.NameValuePair2> getParams = new ArrayList<>();
        getParams.add(new SdkInfo.NameValuePair2("mid", mid));
        getParams.add(new SdkInfo.NameValuePair2("version", version));
        sdkver = SdkInfo.getSdkVersion();
        getParams.add(new SdkInfo.NameValuePair2("sdkver", sdkver));

        key = SdkInfo.getDesKey();
        url = SdkInfo.buildUrl("http://api.service.example/10/system/updatecertificate?", postParams, getParams, getParams, key);
        LogUtil.debug("HttpsCerUpdateTask", "url = ", url);
        LogUtil.debug("HttpsCerUpdateTask", "mid = ", mid);
        LogUtil.debug("HttpsCerUpdateTask", "version = ", version);
        LogUtil.debug("HttpsCerUpdateTask", "appid=", appid);
        LogUtil.debug("HttpsCerUpdateTask", "nonce=", noceStr);

        serverReturn = SdkInfo.parseResponse("HttpsCerUpdateTask", context,
                ServerResponseHelper.fetchResultWithDefault(context, url, key), key, url).text;
        LogUtil.debug("HttpsCerUpdateTask", "server ret = ", serverReturn);

        try {
            JSONObject json = new JSONObject(serverReturn);
            // A missing errno reads as -1, so only an explicit 0 stores anything.
            int errno = json.optInt("errno", -1);
            if (0 == errno) {
                JSONObject result = json.getJSONObject("data");
                JSONObject subresult = result.getJSONObject("result");
                // The version is saved before the certificate map is read, so a reply without a
                // certificate object still updates it, and a missing version is stored as an empty
                // string.
                String newversion =  subresult.optString("version", "");
                CertificateStore.getInstance().setVersion(context, newversion);

                JSONObject certificate = subresult.optJSONObject("certificate");
                if (certificate != null) {
                    for (Iterator<String> it = certificate.keys(); it.hasNext();)
                    {
                        String hostname = it.next();
                        String value = certificate.optString(hostname, "");
                        // Entries with an empty hostname or value are skipped rather than saved.
                        if (!TextUtils.isEmpty(hostname) && !TextUtils.isEmpty(value)) {
                            CertificateStore.getInstance().saveCertificate(context, hostname, value);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure, including a reply without a data or result object, is logged and
            // dropped; nothing is retried here.
            LogUtil.error("HttpsCerUpdateTask", "parse certificate result error", e.getLocalizedMessage());
            e.printStackTrace();
        }
    }
}
