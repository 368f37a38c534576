/*
 * Fetches one user's system message list with a GET request and turns the reply into a
 * SysMsgListResult. The base task calls buildRequestUrl in the background with the user id, last
 * id and dir params. Later, on the main thread, it hands the reply's content object to
 * parseResponse, which delegates to parseResult, and the result goes to the TaskCallback.
 */
package com.qihoo.gamecenter.sdk.support.systemmessage.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.support.systemmessage.SysMsgItem;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取系统消息列表的任务
 */
public class GetSysMsgListTask extends HttpAsyncTask {

    private static final String TAG = "GetSysMsgListTask";
    private static int sCounter = 0;

    /**
     * Passing false sends the base class down the GET path through buildRequestUrl, so
     * getRequestUrl and buildPostParams are never consulted.
     */
    public GetSysMsgListTask(Context c, TaskCallback cb) {
        super(c, cb, false);
    }

    @Override
    protected String getRequestUrl() {
        return null;
    }

    @Override
    protected String buildRequestUrl(Context context, String... params) {
        String url = null;

        String userId = getParam(0, params);
        String last_id = getParam(1, params);
        final String dir = getParam(2, params);
        // A null return makes executeRequest skip the network call and produce its local error
        // JSON instead; a missing last_id is tolerated below, a missing user id or dir is not.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(dir)) {
            return url;
        }

        // Substitutes "0" so the request still carries a last_id value when the caller gave none.
        if (TextUtils.isEmpty(last_id)) {
            last_id = "0";
        }

        // The TreeMap orders keys alphabetically (app_key, dir, last_id, user_id), and
        // buildSignedQuery receives them in that order.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("app_key", AppInfo.getAppKey(context));
        map.put("user_id", userId);
        map.put("last_id", last_id);
        map.put("dir", dir);

        String secretKey = AppInfo.getSecret(context);
        final String suffix = AppInfo.buildSignedQuery(map, secretKey);
        url = "http://msg.gamesdk.example/msg/get_list.json?" + suffix;
        Logger.debug(TAG, "req url = " + url);

        return url;
    }

    @Override
    protected Object parseResponse(JSONObject json) {
        return parseResult(json);
    }

    @Override
    protected Map buildPostParams(Context context, String... params) {
        return null;
    }

    protected SysMsgListResult parseResult(JSONObject json) {
        SysMsgListResult result = null;

        if (json != null) {
        	result = new SysMsgListResult();
            // Missing fields fall back: error_code to -1, error to an empty string, and hasMore is
            // true only when more is exactly 1.
            result.errorCode = json.optInt("error_code", -1);
            result.errorMsg = json.optString("error");
            result.hasMore = (1 == json.optInt("more", 0));
            // An exception on any entry ends the loop, but items already added stay in the result,
            // which is still returned.
            try {
                JSONArray msgs = json.optJSONArray("msgs");
                if (msgs != null) {
                    int count = msgs.length();
                    for (int i = 0; i < count; i++) {
                        SysMsgItem item = new SysMsgItem();
                        item.parse(msgs.getJSONObject(i));
                        result.items.add(item);
                        // unreadCount and unreadIds grow together, one step per unread item; e.g.
                        // three messages with one unread give 3 items, unreadCount 1 and one id.
                        if (!item.read) {
                            ++result.unreadCount;
                            result.unreadIds.add(item.id);
                        }
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, e.toString());
            }
        }

        return result;
    }
}
