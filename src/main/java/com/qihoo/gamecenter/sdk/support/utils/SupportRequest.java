package com.qihoo.gamecenter.sdk.support.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo.NameValuePair2;

import java.util.ArrayList;
import java.util.List;

/**
 * A request of the support pages (gifts, bulletins, gold store) to the 360 game server, in the background: app
 * id and nonce in clear, the player's access token and the page's own parameters (name, value, …) signed and
 * encrypted as SdkInfo.buildUrl does; the callback gets the plain answer {"errno":…,"data":…}.
 */
public class SupportRequest {

    public static void get(final Context context, final String url, final IDispatcherCallback callback, final String... params) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... unused) {
                List<NameValuePair2> clear = new ArrayList<NameValuePair2>();
                clear.add(new NameValuePair2("appid", AppInfo.getAppId(context)));
                clear.add(new NameValuePair2("nonce", SdkInfo.getNonce()));
                List<NameValuePair2> secret = new ArrayList<NameValuePair2>();
                secret.add(new NameValuePair2("access_token", LoginHelper.getUserInfo()));
                secret.add(new NameValuePair2("sdkver", SdkInfo.getSdkVersion()));
                for (int i = 0; i + 1 < params.length; i += 2) {
                    secret.add(new NameValuePair2(params[i], params[i + 1]));
                }
                String key = SdkInfo.getDesKey();
                String fullUrl = SdkInfo.buildUrl(url, clear, secret, secret, key);
                String result = SdkInfo.parseResponse("SupportRequest", context,
                        ServerResponseHelper.fetchResultWithDefault(context, fullUrl, key), key, fullUrl).text;
                Logger.debug("SupportRequest", "url=", url, " result=", result);
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                callback.onFinished(result == null ? SdkInfo.errorJson(400, "http request exception") : result);
            }
        }.execute();
    }
}
