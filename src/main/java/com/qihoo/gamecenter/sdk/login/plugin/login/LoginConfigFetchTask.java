/*
 * Fetches the login settings from the server in the background and writes them into the
 * preferences that LoginLogicConfigHelper reads. SdkInfo.buildUrl builds the request URL from the
 * app id, a fresh nonce, the SDK version and the app key. ServerResponseHelper fetches that URL
 * and SdkInfo.parseResponse decodes the reply. Only a reply whose errno is 0 updates the three
 * stored flags; any other reply, a null parse result or a parse error leaves the stored values
 * untouched.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.ApiResponse;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class LoginConfigFetchTask extends AsyncTask<Void, Void, String> {

    /* =====================================================================
     * Instance fields
     * ===================================================================== */

    final Context context;

    /* =====================================================================
     * Class constructors
     * ===================================================================== */

    LoginConfigFetchTask(Context context) {
        this.context = context;
    }

    /* =====================================================================
     * Base methods override
     * ===================================================================== */

    /**
     *
     * 异步去获取服务器最新的登录配置，成功后保存到本地
     *
     */
    @Override
    protected String doInBackground(Void... arg0) {
        // 组织请求参数
        List<SdkInfo.NameValuePair2> paramListQ = new ArrayList<SdkInfo.NameValuePair2>();
        String appid = AppInfo.getAppId(context);
        String nonce = SdkInfo.generateNonce();
        paramListQ.add(new SdkInfo.NameValuePair2("appid",  appid));
        paramListQ.add(new SdkInfo.NameValuePair2("nonce",  nonce));

        List<SdkInfo.NameValuePair2> paramListS = new ArrayList<SdkInfo.NameValuePair2>();
        String sdkver = SdkInfo.getSdkVersion();
        paramListS.add(new SdkInfo.NameValuePair2("sdkver", sdkver));
        String appKey = SdkInfo.getAppKey();
        final String url = SdkInfo.buildUrl("http://api.example/10/popup/gamesetting?", paramListQ, paramListS, paramListS, appKey);

        Logger.debug("LoginLogicConfigHelper", "appid", appid);
        Logger.debug("LoginLogicConfigHelper", "nonce", nonce);
        Logger.debug("LoginLogicConfigHelper", "sdkver", sdkver);
        Logger.debug("LoginLogicConfigHelper", "url", url);

        // 开始取数据
        final String serverRes = ServerResponseHelper.fetchResult(context, url);
        Logger.debug("LoginLogicConfigHelper", "serverRes: ", serverRes);

        // 解析数据，成功就更新
        final ApiResponse ret = SdkInfo.parseResponse("LoginLogicConfigHelper", context, serverRes, appKey, url);

        if (null != ret && null != ret.json) {
            try  {
                Logger.debug("LoginLogicConfigHelper", "server res json: ", ret.json);

                // A missing errno reads as -1, so such a reply is treated as an error and nothing
                // is saved.
                int errno = ret.json.optInt("errno", -1);
                if (0 == errno) {
                    // getJSONObject throws when data or setting is absent, and the catch below
                    // turns that into a logged error. Both lookups come before any write, so no
                    // preference is partly updated.
                    JSONObject data = ret.json.getJSONObject("data");
                    JSONObject cfg  = data.getJSONObject("setting");

                    // Each field defaults to 1 when absent. A phone_reg of 1 passes true, which
                    // setOneKeyLoginOff stores as 1 under onekeylogin_open, so isOneKeyLoginOpen
                    // then reports true. For the two registration fields the test is inverted: a
                    // sim_reg of 0 stores 1 and makes isQuickRegisterRandomAccount(ctx, true)
                    // true, while a sim_reg of 1, or a missing one, stores 0 and makes it false.
                    int normalLoginOpen = cfg.optInt("phone_reg", 1);
                    int quickCardStr = cfg.optInt("sim_reg", 1);
                    int quickNoCardStr = cfg.optInt("nosim_reg", 1);

                    LoginLogicConfigHelper.setOneKeyLoginOff(context,
                            1 == normalLoginOpen);
                    LoginLogicConfigHelper.setQuickRegisterRandomAccountSim(context,
                            0 == quickCardStr);
                    LoginLogicConfigHelper.setQuickRegisterRandomAccountNoSim(context,
                            0 == quickNoCardStr);
                }
            }
            catch (Throwable e) {
                e.printStackTrace();
                Logger.error("LoginLogicConfigHelper", "parse server ret error: ", e);
            }
        }

        // The result is always null; the work is done through the preference writes above.
        return null;
    }
}
