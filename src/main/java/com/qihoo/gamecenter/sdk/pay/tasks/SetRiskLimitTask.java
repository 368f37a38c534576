/*
 * Posts a user's pin amount limit to the server and parses the reply into a SetRiskLimitResult.
 * buildPostParams delegates to buildParams, which checks three positional params, signs them with
 * the app secret and, because isSignRequired returns true, encrypts the signed query so only k and
 * d are sent. The GET path returns null.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.security.KeyManager;
import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.CipherUtils;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class SetRiskLimitTask extends HttpTask {

    public SetRiskLimitTask(Context context, TaskCallback taskCallback) {
        super(context, taskCallback, true);
    }

    /*
     * @see com.qihoo.gamecenter.sdk.common.task.HttpTask#buildGetUrl(android.content.Context, java.lang.String[])
     */
    @Override
    protected String buildGetUrl(Context context, String... params) {
        // Not used
        return null;
    }

    @Override
    protected String getUrl() {
        return "https://api.gamecenter.example/bankpay/set_limit.json";
    }

    /*
     * @see com.qihoo.gamecenter.sdk.common.task.HttpTask#buildPostParams(android.content.Context, java.lang.String[])
     */
    @Override
    protected Map buildPostParams(Context context, String... params) {
        return buildParams(context, params);
    }

    @Override
    protected Object parseToResult(JSONObject json) {
        return parseResult(json);
    }

    private Map buildParams(Context context, String... params) {
        // Stays null on each early return, so an empty user id, token or amount makes the
        // parameter map null.
        TreeMap<String, String> treeMap = null;
        // params: index 0 user id, index 1 access token, index 2 pin amount; the order of the
        // getParam calls fixes these positions.
        int paramIndex = 0;
        // Qid
        String qid = getParam(paramIndex++, params);
        if (TextUtils.isEmpty(qid)) {
            PayLog.error("MMSetRiskLimitTask", "SetRiskLimitTask: qihooId is null!");
            return treeMap;
        }

        // Access token
        String accessToken = getParam(paramIndex++, params);
        if (TextUtils.isEmpty(accessToken)) {
            PayLog.error("MMSetRiskLimitTask", "SetRiskLimitTask: access token is null!");
            return treeMap;
        }

        // Pin amount
        String pinAmount = getParam(paramIndex++, params);
        if (TextUtils.isEmpty(pinAmount)) {
            PayLog.error("MMSetRiskLimitTask", "SetRiskLimitTask: pin amount is null!");
            return treeMap;
        }

        treeMap = new TreeMap<String, String>();
        treeMap.put("user_id", qid);
        treeMap.put("app_key", AppInfo.getAppKey(context));
        treeMap.put("access_token", accessToken);
        treeMap.put("pin_amount", pinAmount);

        String privateKey = AppInfo.getSecret(context);
        // If isSignRequired returned false, the plain signed map would be returned instead of k
        // and d.
        String params4RiskLimit = AppInfo.buildSignedQuery(treeMap, privateKey);

        // Encrypt params
        if (isSignRequired()) {
            // A new key per request encrypts the query into d; KeyManager encrypts that key into
            // k, and the map is rebuilt to hold just these two.
            key = AppInfo.generateKey();
            String encrypted = CipherUtils.encrypt(params4RiskLimit, key);
            String securityKey = KeyManager.getInstance().encryptKey(key);

            treeMap = new TreeMap<String, String>();
            treeMap.put("k", securityKey);
            treeMap.put("d", encrypted);
            PayLog.debug("MMSetRiskLimitTask", getUrl(), "?k=", securityKey, "&d=", encrypted);
        }

        return treeMap;
    }

    /**
     * Null only for a null JSON. error_code defaults to -1, so a reply without it fails isSuccess;
     * the message comes from error, or from error_msg when error is empty or absent.
     */
    protected SetRiskLimitResult parseResult(JSONObject json) {
        SetRiskLimitResult result = null;
        if(json != null) {
            result = new SetRiskLimitResult();
            result.errorCode = json.optInt("error_code", -1);
            result.errorMsg = json.optString("error");
            if(TextUtils.isEmpty(result.errorMsg)) {
                result.errorMsg = json.optString("error_msg");
            }
        }
        return result;
    }

    protected boolean isSignRequired() {
        return true;
    }
}
