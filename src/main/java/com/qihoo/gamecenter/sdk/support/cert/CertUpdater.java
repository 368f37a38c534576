package com.qihoo.gamecenter.sdk.support.cert;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.cert.CertificateStore;
import com.qihoo.gamecenter.sdk.common.util.AppInfoUtil;
import com.qihoo.gamecenter.sdk.common.util.DigestUtils;
import com.qihoo.gamecenter.sdk.login.plugin.net.SecureHttpClient;
import com.qihoo.gamecenter.sdk.login.plugin.util.RequestUtil;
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

        List<RequestUtil.Param> postParams = new ArrayList<>();
        String appid = AppInfoUtil.getAppId(context);
        String noceStr = RequestUtil.createNonce();
        postParams.add(new RequestUtil.Param("appid", appid));
        postParams.add(new RequestUtil.Param("nonce", noceStr));

        mid = DigestUtils.hash(RequestUtil.getDeviceId(context));
        version = CertificateStore.getInstance().getVersion(context);
        List<RequestUtil.Param> getParams = new ArrayList<>();
        getParams.add(new RequestUtil.Param("mid", mid));
        getParams.add(new RequestUtil.Param("version", version));
        sdkver = RequestUtil.getSdkVersion();
        getParams.add(new RequestUtil.Param("sdkver", sdkver));

        key = RequestUtil.createDesKey();
        url = RequestUtil.buildUrl("http://api.service.example/10/system/updatecertificate?", postParams, getParams, getParams, key);
        LogUtil.debug("HttpsCerUpdateTask", "url = ", url);
        LogUtil.debug("HttpsCerUpdateTask", "mid = ", mid);
        LogUtil.debug("HttpsCerUpdateTask", "version = ", version);
        LogUtil.debug("HttpsCerUpdateTask", "appid=", appid);
        LogUtil.debug("HttpsCerUpdateTask", "nonce=", noceStr);

        serverReturn = SecureHttpClient.request(context, url, key);
        LogUtil.debug("HttpsCerUpdateTask", "server ret = ", serverReturn);

        try {
            JSONObject json = new JSONObject(serverReturn);
            int errno = json.optInt("errno", -1);
            if (0 == errno) {
                JSONObject result = json.getJSONObject("data");
                JSONObject subresult = result.getJSONObject("result");
                String newversion =  subresult.optString("version", "");
                CertificateStore.getInstance().setVersion(context, newversion);

                JSONObject certificate = subresult.optJSONObject("certificate");
                if (certificate != null) {
                    for (Iterator<String> it = certificate.keys(); it.hasNext();)
                    {
                        String hostname = it.next();
                        String value = certificate.optString(hostname, "");
                        if (!TextUtils.isEmpty(hostname) && !TextUtils.isEmpty(value)) {
                            CertificateStore.getInstance().saveCertificate(context, hostname, value);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.error("HttpsCerUpdateTask", "parse certificate result error", e.getLocalizedMessage());
            e.printStackTrace();
        }
    }
}
