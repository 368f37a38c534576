package com.qihoo.gamecenter.sdk.support.share3rd.sharelogic;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import org.json.JSONObject;

/**
 * The share content of a slot (SlotInfoRequest) has come: it fills what the game left out and runs the
 * share that waited for it; without it that share fails.
 */
class SlotInfoCallback implements IDispatcherCallback {
    final ShareLogic shareLogic;
    final Context context;

    SlotInfoCallback(ShareLogic shareLogic, Context context) {
        this.shareLogic = shareLogic;
        this.context = context;
    }

    @Override
    public void onFinished(String data) {
        JSONObject info = null;
        try {
            JSONObject json = new JSONObject(data);
            if (json.optInt("errno", -1) == 0) {
                info = json.optJSONObject("data");
            }
        } catch (Exception e) {
            Logger.error("ShareLogic", "slot info error: ", data);
        }
        Runnable action = shareLogic.pendingAction;
        shareLogic.pendingAction = null;
        if (info == null) {
            shareLogic.state = 3;
            if (action != null) {
                shareLogic.postResult(ShareResult.create(-1, "get info failed!", "获取分享信息失败"));
            }
            return;
        }
        shareLogic.url = pick(shareLogic.url, info.optString("url"));
        shareLogic.title = pick(shareLogic.title, info.optString("title"));
        shareLogic.desc = pick(shareLogic.desc, info.optString("desc"));
        shareLogic.picUrl = pick(shareLogic.picUrl, info.optString("pic"));
        shareLogic.iconUrl = pick(shareLogic.iconUrl, info.optString("icon"));
        shareLogic.state = 2;
        if (action != null) {
            action.run();
        }
    }

    private static String pick(String own, String slot) {
        return own == null || own.length() == 0 ? slot : own;
    }
}
