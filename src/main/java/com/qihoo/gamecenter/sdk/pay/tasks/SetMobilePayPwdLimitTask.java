/*
 * Turns a payment limit on or off for a user together with a pin amount. buildPostParams takes
 * five positional arguments, adds the app key and two cookie values, signs the sorted map with the
 * app secret, then replaces it with the encrypted k and d pair. parseResponse turns the reply into
 * a SetLimitResult, taking error_msg when error is empty.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.security.KeyManager;
import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.CipherUtils;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 开启/关闭免密支付
 */
public class SetMobilePayPwdLimitTask extends HttpTask {

    public SetMobilePayPwdLimitTask(Context context, TaskCallback callback) {
        super(context, callback, true);
    }

    @Override
    protected Map buildPostParams(Context context, String... args) {
        return buildSetLimitParams(context, args);
    }

    protected boolean needEncrypt() {
        return true;
    }

    /**
     * Arguments by position: user id, access token, pin amount, limit switch, password token; the
     * first empty one is logged and null is returned.
     */
    private Map buildSetLimitParams(Context context, String... args) {
    	int index = 0;
        String qihooId = getParam(index++, args);
        if (TextUtils.isEmpty(qihooId)) {
            PayLog.error("SetMobilePayPwdLimitTask", "SetRiskLimitTask: qihooId is null!");
            return null;
        }
        
        String accessToken = getParam(index++, args);
        if (TextUtils.isEmpty(accessToken)) {
            PayLog.error("SetMobilePayPwdLimitTask", "SetRiskLimitTask: access token is null!");
            return null;
        }
        
        String pinAmount = getParam(index++, args);
        if (TextUtils.isEmpty(pinAmount)) {
            PayLog.error("SetMobilePayPwdLimitTask", "SetRiskLimitTask: pin amount is null!");
            return null;
        }
        
        String limit = getParam(index++, args);
        if (TextUtils.isEmpty(limit)) {
            PayLog.error("SetMobilePayPwdLimitTask", "SetRiskLimitTask: isopen is null!");
            return null;
        }
        // index is 4 after four increments, so this is the fifth argument; it is not incremented
        // as nothing follows.
        String pwdToken = getParam(index, args);
        if (TextUtils.isEmpty(pwdToken)) {
            PayLog.error("SetMobilePayPwdLimitTask", "SetRiskLimitTask: pwdToken is null!");
            return null;
        }
        
        // Same cookie handling as the password query: the first two characters of each non-empty
        // entry are dropped, and empty strings are sent when absent.
        String[] pairs = CurrentUser.getCookies();
        String qcookie = "";
        String tcookie = "";
        if (pairs != null && !TextUtils.isEmpty(pairs[0])) {
            qcookie = pairs[0].substring(2);
        }
        if (pairs != null && !TextUtils.isEmpty(pairs[1])) {
            tcookie = pairs[1].substring(2);
        }

        // The limit argument goes out as limit_switch and the password token as token; the map is
        // sorted by key for signing.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("user_id", qihooId);
        params.put("app_key", AppInfo.getAppKey(context));
        params.put("access_token", accessToken);
        params.put("token", pwdToken);
        params.put("qcookie", qcookie);
        params.put("tcookie", tcookie);
        params.put("limit_switch", limit);
        params.put("pin_amount", pinAmount);
        
        String p = AppInfo.buildSignedQuery(params, AppInfo.getSecret(context));
        String d = "";
        String k = "";
        // needEncrypt is always true, so only k, the encrypted fresh key, and d, the encrypted
        // signed query, are posted.
        if (needEncrypt()) {
            key = AppInfo.generateKey();
            d = CipherUtils.encrypt(p, key);
            k = KeyManager.getInstance().encryptKey(key);
            params = new TreeMap<String, String>();
            params.put("k", k);
            params.put("d", d);
            PayLog.debug("SetMobilePayPwdLimitTask", getUrl(), "?k=", k, "&d=", d);
        }
        return params;
    }

    protected SetLimitResult parseResponse(JSONObject remoteContent) {
        if (remoteContent == null) {
            return null;
        }

        SetLimitResult result = new SetLimitResult();
        // A missing error_code yields -1, which SetLimitResult reports as failure; a null reply
        // yields null instead.
        result.errorCode = remoteContent.optInt("error_code", -1);
        result.error = remoteContent.optString("error");
        if (TextUtils.isEmpty(result.error)) {
            result.error = remoteContent.optString("error_msg");
        }
        return result;
    }
    
    @Override
    protected Object parseToResult(JSONObject object) {
        return parseResponse(object);
    }

    @Override
    protected String getUrl() {
        return "https://api.example/bankpay/set_limit_v2.json";
    }

    @Override
    protected String buildGetUrl(Context context, String... args) {
        return null;
    }
}
