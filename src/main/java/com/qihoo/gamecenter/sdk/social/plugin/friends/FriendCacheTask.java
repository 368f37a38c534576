package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.TaskHandler;
import com.qihoo.gamecenter.sdk.social.plugin.contacts.ContactDatabase;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.AppIdHelper;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The invite list as last cached (function 532), without asking the server: a page of it (extras start,
 * count) and optionally only the names matching nick_lick.
 */
public class FriendCacheTask implements TaskHandler {

    @Override
    public void execute(Context context, Intent intent, IDispatcherCallback callback) {
        String result;
        try {
            JSONArray data = ContactDatabase.getInstance(context).queryContacts(intent.getStringExtra("start"),
                    intent.getStringExtra("count"), AppIdHelper.getAppId(context, intent), intent.getStringExtra("nick_lick"));
            result = new JSONObject().put("errno", 0).put("errmsg", "ok").put("data", data).toString();
        } catch (Exception e) {
            result = CloseUtil.buildErrorJson(0, "no data found");
        }
        if (callback != null) {
            callback.onFinished(result);
        }
    }
}
