package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo.NameValuePair2;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.AppIdHelper;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The users the 360 server recommends inviting when the player has no one to invite:
 * {"errno":0,"data":{"recommusers":[…]}}.
 */
class RecommendUsersRequest {
    final Context context;

    RecommendUsersRequest(Context context) {
        this.context = context;
    }

    String fetch(Context context, Intent intent) {
        List<NameValuePair2> params = new ArrayList<NameValuePair2>();
        params.add(new NameValuePair2("appid", AppIdHelper.getAppId(context, intent)));
        params.add(new NameValuePair2("nonce", CloseUtil.createNonce()));
        List<NameValuePair2> secret = new ArrayList<NameValuePair2>();
        secret.add(new NameValuePair2("access_token", LoginHelper.getUserInfo()));
        secret.add(new NameValuePair2("sdkver", SdkInfo.getSdkVersion()));
        String key = CloseUtil.createDesKey();
        String url = CloseUtil.buildSignedUrl("http://relation.service.example/11/friend/recommend?", params, secret, secret, key);
        String result = CloseUtil.decryptResult(ServerResponseHelper.fetchResultWithDefault(context, url, key), key);
        Logger.debug("Plugin.RecommendUsersRequest", "result=", result);
        return result;
    }
}
