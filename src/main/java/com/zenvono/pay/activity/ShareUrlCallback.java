/*
 * Turns a short-link reply into the share text. The reply must be a JSON array whose first object
 * has "url_short"; that value is stored as shareUrl and formatted with the app name into
 * shareText. Start and failure are ignored, so after a failure both fields keep their earlier
 * values.
 */
package com.zenvono.pay.activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.util.Logger;

final class ShareUrlCallback implements ResponseCallback {
    final AFShare share;

    ShareUrlCallback(AFShare share) {
        this.share = share;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onFailure(String url, String msg) {
    }

    @Override
    public final void onSuccess(String url, String ret) {
        try {
            JSONArray jsonArray = new JSONArray(ret);
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            share.shareUrl = jsonObject.getString("url_short");
            share.shareText = String.format("我在[星河游戏中心]发现一款好玩的游戏[%s]，赶紧下载体验一下吧: %s", share.getAppName(), share.shareUrl);
            Logger.info(share.getClassName(), "分享的文本:" + share.shareText);
        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
}
