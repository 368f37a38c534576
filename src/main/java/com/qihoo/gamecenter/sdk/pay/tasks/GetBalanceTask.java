/*
 * Builds a signed GET request for a user's balance and turns the JSON reply into a BalanceResult.
 * Unlike the other tasks here, it supplies a full query URL through buildGetUrl and returns null
 * from the POST-side hooks.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;

public class GetBalanceTask extends HttpTask {
    public GetBalanceTask(Context context, TaskCallback taskCallback) {
        super(context, taskCallback, false);
    }

    /**
     * Returns null because this task sends no POST body; its request data travels in the query
     * string built below.
     */
    @Override
    protected Map buildPostParams(Context context, String... qihooID) {
        Map params = null;
        return params;
    }

    @Override
    protected String getUrl() {
        return null;
    }

    @Override
    protected String buildGetUrl(Context context, String... qihooID) {
        String url = null;
        // Arguments are positional: index 0 is the user id and index 1 is the access token. If
        // either is empty, a warning is logged and null is returned instead of a URL.
        String qid = getParam(0, qihooID);
        if (TextUtils.isEmpty(qid)) {
            PayLog.warn("GetQihooBiBalanceTask", "GetBalanceTask: Qid is null!");
            return null;
        }

        String access_token = getParam(1, qihooID);
        if (TextUtils.isEmpty(access_token)) {
            PayLog.warn("GetQihooBiBalanceTask", "GetBalanceTask: Access Token is null!");
            return null;
        }

        // A TreeMap keeps the keys in sorted order when buildSignedQuery walks them.
        TreeMap params = new TreeMap();
        params.put("app_key", AppInfo.getAppKey(context));
        params.put("user_id", qid);
        params.put("sign_attr", "1");
        params.put("access_token", access_token);
        String paramsStr = AppInfo.buildSignedQuery(params, AppInfo.getSecret(context));
        url = "https://api.example/internal/pay_user_balance_v2.json" + "?" + paramsStr;
        return url;
    }

    @Override
    protected Object parseToResult(JSONObject resp) {
        return parseBalance(resp);
    }

    /**
     * A null reply gives null. Otherwise, missing fields fall back to defaults: error code -1, so
     * isSuccess is false; an empty error text; the current device time; and a balance of 0.
     */
    protected BalanceResult parseBalance(JSONObject resp) {
        BalanceResult result = null;
        if (resp != null) {
            result = new BalanceResult();
            result.errorCode = resp.optInt("error_code", -1);
            result.errorMessage = resp.optString("error");
            result.timestamp = resp.optLong("timestamp", System.currentTimeMillis());
            result.balance = resp.optLong("balance", 0L);
        }
        return result;
    }
}
