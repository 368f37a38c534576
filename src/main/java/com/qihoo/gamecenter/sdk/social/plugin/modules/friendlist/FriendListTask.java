package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.TaskHandler;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo.NameValuePair2;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.AppIdHelper;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.RequestWithLogin;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.ResponseSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends of another user, by qid (function 515): the 360 friends of that user who play this game.
 */
public class FriendListTask implements TaskHandler {
    final String qid;
    final String source;

    public FriendListTask(String qid, String source) {
        this.qid = qid;
        this.source = source;
    }

    final String request(Context context, Intent intent) {
        List<NameValuePair2> params = new ArrayList<NameValuePair2>();
        params.add(new NameValuePair2("appid", AppIdHelper.getAppId(context, intent)));
        params.add(new NameValuePair2("nonce", CloseUtil.createNonce()));
        List<NameValuePair2> secret = new ArrayList<NameValuePair2>();
        secret.add(new NameValuePair2("uid", qid));
        secret.add(new NameValuePair2("access_token", LoginHelper.getUserInfo()));
        secret.add(new NameValuePair2("sdkver", SdkInfo.getSdkVersion()));
        String key = CloseUtil.createDesKey();
        String url = CloseUtil.buildSignedUrl("https://relation.gamebox.example/11/friend/getbyqid?", params, secret, secret, key);
        String result = CloseUtil.decryptResult(ServerResponseHelper.fetchResultWithDefault(context, url, key), key);
        Logger.debug("Plugin.FriendListByQid", "qid=", qid, " result=", result);
        return result;
    }

    @Override
    public void execute(final Context context, final Intent intent, final IDispatcherCallback callback) {
        if (TextUtils.isEmpty(qid)) {
            if (callback != null) {
                callback.onFinished(CloseUtil.buildErrorJson(400, "sdk params invalid"));
            }
            return;
        }
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return RequestWithLogin.resolveRawResult(context, new ResponseSource() {
                    @Override
                    public String fetch() {
                        return request(context, intent);
                    }
                });
            }

            @Override
            protected void onPostExecute(String result) {
                if (callback != null) {
                    callback.onFinished(TextUtils.isEmpty(result) ? CloseUtil.buildErrorJson(400, "http request exception") : result);
                }
            }
        }.execute();
    }
}
