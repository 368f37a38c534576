/*
 * Requests a bank SMS verification code for an order and records the wait interval the server
 * returns. buildPostParams checks the user id and access token from the pay Intent and the order
 * id and phone from params, signs them, then encrypts the signed query so only k and d are posted.
 * parseResult turns the reply into a VerifyIntervalCache and, on success, stores the interval in
 * its static cache keyed by the returned order id.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.security.KeyManager;
import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.CipherUtils;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 获取银行短信验证码的 Task
 */
public class GetVerifyCodeTask extends HttpTask {
    /** 支付 Intent，提供 qihoo_user_id 与 access_token */
    private Intent payIntent;

    public GetVerifyCodeTask(Context context, Intent payIntent, TaskCallback taskCallback) {
        super(context, taskCallback, true);
        this.payIntent = payIntent;
    }

    @Override
    protected String buildGetUrl(Context context, String... params) {
        // Not used.
        return null;
    }

    @Override
    protected String getUrl() {
        return "https://api.gamecenter.example/bankpay/getverify.json";
    }

    @Override
    protected Object parseToResult(JSONObject response) {
        return parseResult(response);
    }

    /*
     * @see com.qihoo.gamecenter.sdk.common.task.HttpTask#buildPostParams(android.content.Context, java.lang.String[])
     */
    @Override
    protected Map buildPostParams(Context context, String... params) {
        // Stays null on every early return, so a missing user id, token, order id or phone yields
        // a null parameter map.
        TreeMap<String, String> treeMap = null;
        // user_id
        String qid = payIntent.getStringExtra("qihoo_user_id");
        if (TextUtils.isEmpty(qid)) {
            PayLog.error("OAGetVerifyCodeTask", "@GetBankTask: Qid is NULL!");
            return treeMap;
        }
        // access token
        String accessToken = payIntent.getStringExtra("access_token");
        if (TextUtils.isEmpty(accessToken)) {
            PayLog.error("OAGetVerifyCodeTask", "@GetBankTask: Access token is NULL!");
            return treeMap;
        }

        // params: index 0 is the order id, index 1 the phone number of the card.
        int paramIndex = 0;
        // order id
        String orderId = getParam(paramIndex++, params);
        if (TextUtils.isEmpty(orderId)) {
            PayLog.error("OAGetVerifyCodeTask", "@GetBankTask: OrderId is NULL!");
            return treeMap;
        }
        // card_phone
        String cardPhone = getParam(paramIndex++, params);
        if (TextUtils.isEmpty(cardPhone)) {
            PayLog.error("OAGetVerifyCodeTask", "@GetBankTask: Mobile number is NULL!");
            return treeMap;
        }

        treeMap = new TreeMap<String, String>();
        treeMap.put("app_key", AppInfo.getAppKey(context));
        treeMap.put("user_id", qid);
        treeMap.put("order_id", orderId);
        treeMap.put("access_token", accessToken);
        treeMap.put("card_phone", cardPhone);
        // The current time in milliseconds is added to the signed fields.
        treeMap.put("t", String.valueOf(System.currentTimeMillis()));

        String privateKey = AppInfo.getSecret(context);
        String paramStr = AppInfo.buildSignedQuery(treeMap, privateKey);

        // A fresh key is assigned to key for each build; it encrypts the signed query into d, and
        // KeyManager encrypts the key itself into k. The map is then replaced, so the plain fields
        // are not posted.
        key = AppInfo.generateKey();
        String encrypted = CipherUtils.encrypt(paramStr, key);
        String securityKey = KeyManager.getInstance().encryptKey(key);

        // Get post params
        treeMap = new TreeMap<String, String>();
        treeMap.put("k", securityKey);
        treeMap.put("d", encrypted);

        PayLog.debug("OAGetVerifyCodeTask", getUrl(), "?k=", securityKey, "&d=", encrypted);

        return treeMap;
    }

    /**
     * 解析结果；成功时记录返回的 interval 间隔时间，用于对短信接口的频率控制
     */
    protected VerifyIntervalCache parseResult(JSONObject json) {

        // Null only for a null JSON; otherwise it holds the code, message and order id, with
        // error_code -1 and empty strings when absent.
        VerifyIntervalCache verifyIntervalCache = null;

        if (json != null) {
            int err = json.optInt("error_code", -1);
            verifyIntervalCache = new VerifyIntervalCache();
            verifyIntervalCache.setErrorCode(err);
            String err_msg = json.optString("error", "");
            verifyIntervalCache.setErrorMsg(err_msg);
            verifyIntervalCache.orderId = json.optString("order_id", "");
            int interval = json.optInt("interval", 0);

            // Only error_code 0 records the interval; any other code, including the -1 default,
            // leaves the cache unchanged. For example, code 0, order id A and interval 60 store a
            // 60 second wait for A starting now.
            if (-1 != err) {
                switch (err) {
                // 0 等待时间(秒)，默认单位为秒
                    case 0:
                        VerifyIntervalCache.recordInterval(verifyIntervalCache.orderId, interval, err_msg);
                        break;
                    default:
                        break;
                }
            }
        }
        return verifyIntervalCache;
    }
}
