/*
 * Tells the server over a GET request that some messages of a user are read, and turns the reply's
 * content object into a SysMsgReadResult. The params are the user id and a msg_ids string; the
 * base task sends the URL and passes the content object back here for parsing.
 */
package com.qihoo.gamecenter.sdk.support.systemmessage.task;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 设置消息已读状态的后台任务
 */
public class SetSysMsgReaded2SvrTask extends HttpAsyncTask {

    private static final String TAG = "SetSysMsgReaded2SvrTask";

    public SetSysMsgReaded2SvrTask(Context c, TaskCallback cb) {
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
        String msgIds = getParam(1, params);
        // Both values are required; returning null makes executeRequest skip the request and
        // report its local error JSON instead.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(msgIds)) {
            return url;
        }

        // The TreeMap orders the keys as app_key, msg_ids, user_id before they reach
        // buildSignedQuery.
        TreeMap<String, String> map = new TreeMap<String, String>();
        map.put("app_key", AppInfo.getAppKey(context));
        map.put("user_id", userId);
        map.put("msg_ids", msgIds);

        String secretKey = AppInfo.getSecret(context);
        final String suffix = AppInfo.buildSignedQuery(map, secretKey);
        url = "http://msg.gamesdk.example/msg/mark.json?" + suffix;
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

    protected SysMsgReadResult parseResult(JSONObject json) {
        SysMsgReadResult result = null;
        if (json != null) {
            result = new SysMsgReadResult();
            // A missing error_code gives -1 and a missing error gives an empty message.
            result.errorCode = json.optInt("error_code", -1);
            result.errorMsg = json.optString("error");
        }
        return result;
    }
}
