/*
 * Asks the server to unbind a saved card and parses the reply into an UnbindCreditCardResult.
 * buildPostParams checks four positional params, wraps the bind id and sub-bank code into
 * quick_info through CreditUtil, signs the fields with the app secret and, since isSignRequired
 * returns true, posts only the encrypted k and d pair. parseResult returns null both for a null
 * reply and for one whose error_code is missing or -1.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.security.KeyManager;
import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.CipherUtils;
import com.qihoo.gamecenter.sdk.pay.card.CreditUtil;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class UnbindCreditCardTask extends HttpTask {

    public UnbindCreditCardTask(Context context, TaskCallback taskCallback) {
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

    /*
     * @see com.qihoo.gamecenter.sdk.common.task.HttpTask#getUrl()
     */
    @Override
    protected String getUrl() {
        return "https://api.gamecenter.example/bankpay/unbind_card.json";
    }

    /*
     * @see com.qihoo.gamecenter.sdk.common.task.HttpTask#parseToResult(org.json.JSONObject)
     */
    @Override
    protected Object parseToResult(JSONObject response) {
        return parseResult(response);
    }

    /*
     * @see com.qihoo.gamecenter.sdk.common.task.HttpTask#buildPostParams(android.content.Context, java.lang.String[])
     */
    @Override
    protected Map buildPostParams(Context context, String... params) {
        // Stays null on each early return, so any empty param among the four leaves the parameter
        // map null.
        TreeMap<String, String> treeMap = null;

        // params: index 0 user id, 1 access token, 2 bind id, 3 sub-bank code.
        int paramIndex = 0;

        // qid
        String qid = getParam(paramIndex++, params);
        if (TextUtils.isEmpty(qid)) {
            PayLog.error("MMUnbindCreditCardTask", "UnbindCreditCard: qihooId is null!");
            return treeMap;
        }

        // access token
        String accessToken = getParam(paramIndex++, params);
        if (TextUtils.isEmpty(accessToken)) {
            PayLog.error("MMUnbindCreditCardTask", "UnbindCreditCard: access token is null!");
            return treeMap;
        }

        // pin bind_id
        String bind_id = getParam(paramIndex++, params);
        if (TextUtils.isEmpty(bind_id)) {
            PayLog.error("MMUnbindCreditCardTask", "UnbindCreditCard: pin bindId is null!");
            return treeMap;
        }

        // subBankCode
        String subBankCode = getParam(paramIndex++, params);
        if (TextUtils.isEmpty(subBankCode)) {
            PayLog.error("MMUnbindCreditCardTask", "UnbindCreditCard: pin subBankCode is null!");
            return treeMap;
        }

        treeMap = new TreeMap<String, String>();
        treeMap.put("user_id", qid);
        treeMap.put("app_key", AppInfo.getAppKey(context));
        treeMap.put("access_token", accessToken);

        // Fast pay info
        String quickInfoString = CreditUtil.getBindCardInfo(context, bind_id, subBankCode);
        PayLog.debug("MMUnbindCreditCardTask", "quickInfo=", quickInfoString);
        if (!TextUtils.isEmpty(quickInfoString)) {
            treeMap.put("quick_info", quickInfoString);
        }

        String privateKey = AppInfo.getSecret(context);
        String params4UnbindCard = AppInfo.buildSignedQuery(treeMap, privateKey);

        // Encrypt params
        if (isSignRequired()) {

            // Fresh key per request: it encrypts the signed query into d, KeyManager encrypts the
            // key into k, and the rebuilt map holds only k and d.
            key = AppInfo.generateKey();
            String encrypted = CipherUtils.encrypt(params4UnbindCard, key);
            String securityKey = KeyManager.getInstance().encryptKey(key);

            treeMap = new TreeMap<String, String>();
            treeMap.put("k", securityKey);
            treeMap.put("d", encrypted);
            PayLog.debug("MMUnbindCreditCardTask", getUrl(), "?k=", securityKey, "&d=", encrypted);
        }

        return treeMap;
    }

    /**
     * Unlike the other parsers here, an error_code of -1, or a missing one which optInt maps to
     * -1, gives null rather than a failed result; for example, error_code 1 with an error_msg
     * gives a result whose isSuccess is false.
     */
    protected UnbindCreditCardResult parseResult(JSONObject json) {
        UnbindCreditCardResult result = null;

        if (json != null) {
            int err = json.optInt("error_code", -1);
            String msg = json.optString("error_msg", "");
            String bindId = json.optString("bind_id");
            if (-1 != err) {
                result = new UnbindCreditCardResult();
                result.setErrorCode(err);
                result.setErrorMsg(msg);
                result.setBindId(bindId);
            }
        }
        return result;
    }

    /**
     * Returning false would post the plain signed fields instead of k and d.
     */
    protected boolean isSignRequired() {
        return true;
    }
}
