/*
 * Sends one login statistics request for a page type and records success in preferences. The GET
 * URL is built from the from value given by ResponseDecryptor.getFrom, the page type, a
 * DigestUtils hash of the device id, the app id resolved from the sender's intent, and the SDK
 * version. The URL is fetched on this thread. Only a JSON reply with status 1 sets the
 * login_stat_sended flag that LoginStatSender checks.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

import com.qihoo.gamecenter.sdk.common.crypto.ResponseDecryptor;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.DigestUtils;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.AppIdHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.PreferenceStore;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

import org.json.JSONObject;

class StatSendThread extends Thread {

    /* =====================================================================
     * Instance fields
     * ===================================================================== */

    final LoginStatSender sender;
    final String pageType;

    /* =====================================================================
     * Class Constructor
     * ===================================================================== */

    StatSendThread(LoginStatSender sender, String pageType) {
        this.sender = sender;
        this.pageType = pageType;
    }

    @Override
    public void run() {
        final String fromParem = "from="+ResponseDecryptor.getFrom(this.sender.context);
        final String typeParem = "pagetype="+pageType;
        final String midStr = "mid="+ DigestUtils.hash(AppInfo.getDeviceId(sender.context));
        final String appParem = "appid="+AppIdHelper.getAppId(this.sender.context, this.sender.intent);
        final String sdkver = "sdkver="+ SdkInfo.getSdkVersion();
        final String url = "http://stat.example/system/login?"+fromParem+"&"+typeParem+"&"+midStr+"&"+appParem+"&"+sdkver;
        Logger.debug("LoginStatSender", "stat url: "+url);

        final String res = ServerResponseHelper.fetchResultWithDefault(this.sender.context, url, null);

        Logger.debug("LoginStatSender", "stat res: "+res);

        // 如果发送成功，本地信号量就设置成true
        try {
            // A null or non-JSON reply throws here and is only logged, leaving the flag unset, so
            // a later sendStat tries again.
            JSONObject jsonRet = new JSONObject(res);
            // A missing status reads as -1 and counts as a failure.
            int status = jsonRet.optInt("status", -1);

            if (1 == status) {
                PreferenceStore.setString(this.sender.context, "login_stat_sended", "true");
                Logger.debug("LoginStatSender", "send stat ok save flag!");
            }
        }
        catch (Exception e) {
            Logger.error("LoginStatSender", "send stat error!", e);
        }
    }
}
