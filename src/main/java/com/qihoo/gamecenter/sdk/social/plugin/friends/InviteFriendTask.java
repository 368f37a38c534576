/*
 * Sends a single invite-by-user-id request. execute runs doInvite on an AsyncTask, wrapped by
 * RequestWithLogin.resolveRawResult, and passes the result string to the callback on the main
 * thread. doInvite signs appid, nonce and optional source, encrypts the user fields with a fresh
 * key kept in desKey, fetches and parses the reply, and on success marks the contact as invited in
 * ContactDatabase. Unlike InviteFriendBatchTask, it sends no SMS, has no phone path and does no
 * network check before starting.
 */
package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.TaskHandler;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.ApiResponse;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo.NameValuePair2;
import com.qihoo.gamecenter.sdk.social.plugin.contacts.ContactDatabase;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.AppIdHelper;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.PrivacySetter;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.RequestWithLogin;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.ResponseSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 邀请好友的协议
 * 
 */
public class InviteFriendTask implements TaskHandler{
    /**
     * Constructor context, used by the background request instead of the one passed to execute.
     */
    Context context;

    /**
     * Regenerated on every doInvite call; the same value goes to buildSignedUrl,
     * fetchResultWithDefault and parseResponse for that request.
     */
    private String desKey;
    public InviteFriendTask(Context context) {
        this.context = context;
    }

    final String doInvite(Intent intent) {
            String appid = AppIdHelper.getAppId(context, intent);
            String nonce = CloseUtil.generateNonce(); // 随机字符串
            String source = intent.getStringExtra("source");
            // qid is sent as uid without any emptiness check, whereas InviteFriendBatchTask
            // switches to the phone endpoint when it is empty.
            String qid = intent.getStringExtra("qid");
            String access_token = LoginHelper.getUserInfo();
            String from = intent.getStringExtra("from");
            if (TextUtils.isEmpty(from)) {
                from = InviteFriendBatchTask.getDefaultFrom();
            }
            // smsstat is 1 when the privacy setting allows nicknames in invites, else 2.
            String clsStat = "2";
            if (PrivacySetter.getInstance().getAddNickToInvite(context)) {
                clsStat = "1";
            } else {
                clsStat = "2";
            }

            Logger.d("Plugin.InviteFriendTask", "smstat = ", clsStat);

            String suggesttype = intent.getStringExtra("type");
            // appid, nonce and optional source form the signature list; from, uid, access_token,
            // sdkver, optional suggesttype and smsstat form the encrypted list, which
            // buildSignedUrl receives twice.
            List<NameValuePair2> params_sig = new ArrayList<NameValuePair2>();
            params_sig.add(new NameValuePair2("appid", appid));
            params_sig.add(new NameValuePair2("nonce", nonce));
            if (!TextUtils.isEmpty(source)) {
                params_sig.add(new NameValuePair2("source", source));
            }

            List<NameValuePair2> params_enc = new ArrayList<NameValuePair2>();
            params_enc.add(new NameValuePair2("from", from));
            params_enc.add(new NameValuePair2("uid", qid));
            params_enc.add(new NameValuePair2("access_token", access_token));
            String sdkver = SdkInfo.getSdkVersion();
            params_enc.add(new NameValuePair2("sdkver", sdkver));
            if (!TextUtils.isEmpty(suggesttype)) {
                params_enc.add(new NameValuePair2("suggesttype", suggesttype));
            }
            params_enc.add(new NameValuePair2("smsstat", clsStat));

            // The key must exist before the URL is built, because the fetch and the parse below
            // need the same value.
            desKey = CloseUtil.generateDesKey();
            String addFriend = CloseUtil.buildSignedUrl("http://relation.gamesvc.example/11/friend/invite?", params_sig, params_enc, params_enc, desKey);

            String result = ServerResponseHelper.fetchResultWithDefault(context, addFriend, desKey);
            Logger.d("Plugin.InviteFriendTask", "appid=" + appid);
            Logger.d("Plugin.InviteFriendTask", "nonce=" + nonce);
            Logger.d("Plugin.InviteFriendTask", "source=" + source);
            Logger.d("Plugin.InviteFriendTask", "uid=" + qid);
            Logger.d("Plugin.InviteFriendTask", "access_token=***");
            Logger.d("Plugin.InviteFriendTask", "sdkver = ", sdkver);
            Logger.d("Plugin.InviteFriendTask", "DesKey=***");
            Logger.d("Plugin.InviteFriendTask", "suggesttype=" + suggesttype);
            Logger.d("Plugin.InviteFriendTask", "url=" + addFriend);
            Logger.d("Plugin.InviteFriendTask", "result=" + result);

            ApiResponse apiResponse = CloseUtil.parseResponse("Plugin.InviteFriendTask", context, result, desKey, addFriend);
            if ((null != apiResponse) && (null != apiResponse.json)) {
                try {
                    JSONObject jsonObject = apiResponse.json;
                    int errno = jsonObject.optInt("errno", -1);
                    if (errno == 0) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // status is read with optInt and default -1, so both "1" and 1 pass, while
                        // a missing data object or status leaves the contact untouched.
                        if (null != data && 1 == data.optInt("status", -1)) {
                            ContactDatabase.getInstance(context).updateContactData(qid, "", "", "1", CloseUtil.currentTimestamp(), appid);
                        }
                    }
                } catch (Exception ex) {
                    // Parse errors are only logged; the parsed response is still returned below.
                    Logger.e("Plugin.InviteFriendTask", "invite res parse exception!", ex);
                }
            }

            // A null apiResponse also reaches here; execute turns an empty result into a 400
            // error.
            return CloseUtil.toResultString(apiResponse);
    }

    @Override
    public void execute(final Context context, final Intent intent, final IDispatcherCallback callback) {
        Logger.d("Plugin.InviteFriendTask", "begin InviteFriendTask... ");
        // doInvite blocks on the network, so it runs in doInBackground; onPostExecute delivers on
        // the main thread and skips delivery when callback is null.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                return RequestWithLogin.resolveRawResult(InviteFriendTask.this.context, new ResponseSource() {
                    @Override
                    public String fetch() {
                        return doInvite(intent);
                    }
                });
            }

            @Override
            protected void onPostExecute(String result) {
                if (callback != null) {
                    // A null or empty result becomes a 400 "http request exception" error string.
                    if (TextUtils.isEmpty(result)) {
                        String finalResult = CloseUtil.errorResult(400, "http request exception");
                        Logger.d("Plugin.InviteFriendTask", "InviteFriendTask result is " + finalResult);
                        callback.onFinished(finalResult);
                    } else {
                        Logger.d("Plugin.InviteFriendTask", "InviteFriendTask result is " + result);
                        callback.onFinished(result);
                    }
                }
            }
        }.execute();
    }
}
