/*
 * Asks the server whether the user has a mobile payment password and a Q-coin payment password
 * set. buildPostParams needs only the user id as argument, adds the app key and two cookie values,
 * signs the sorted map with the app secret, then swaps it for the encrypted k and d pair.
 * parseResponse fills a MobilePwdResult.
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
 * 查询手机支付密码是否存在
 */
public class QueryMobilePwdTask extends HttpTask {

    public QueryMobilePwdTask(Context context, TaskCallback callback) {
        super(context, callback, true);
    }

    @Override
    protected Map buildPostParams(Context context, String... args) {
        return buildQueryParams(context, args);
    }
    
    protected boolean needEncrypt() {
        return true;
    }

    private Map buildQueryParams(Context context, String... args) {
        int index = 0;
        String qihooId = getParam(index++, args);
        if (TextUtils.isEmpty(qihooId)) {
            PayLog.error("QueryMobilePwdTask", "SetRiskLimitTask: qihooId is null!");
            return null;
        }
        
        // Cookie entries come from CurrentUser: the first feeds qcookie, the second tcookie, each
        // with its first two characters dropped, so "Q=abc" becomes "abc"; a null array or empty
        // entry sends an empty string.
        String[] pairs = CurrentUser.getCookies();
        String qcookie = "";
        String tcookie = "";
        if (pairs != null && !TextUtils.isEmpty(pairs[0])) {
            qcookie = pairs[0].substring(2);
        }
        if (pairs != null && !TextUtils.isEmpty(pairs[1])) {
            tcookie = pairs[1].substring(2);
        }

        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("user_id", qihooId);
        params.put("app_key", AppInfo.getAppKey(context));
        params.put("qcookie", qcookie);
        params.put("tcookie", tcookie);

        String p = AppInfo.buildSignedQuery(params, AppInfo.getSecret(context));
        String d = "";
        String k = "";
        // Always true, so only k, the encrypted fresh key, and d, the encrypted signed query, are
        // posted.
        if (needEncrypt()) {
            key = AppInfo.generateKey();
            d = CipherUtils.encrypt(p, key);
            k = KeyManager.getInstance().encryptKey(key);
            params = new TreeMap<String, String>();
            params.put("k", k);
            params.put("d", d);
            PayLog.debug("QueryMobilePwdTask", getUrl(), "?k=", k, "&d=", d);
        }
        return params;   
    }

    protected MobilePwdResult parseResponse(JSONObject remoteContent) {
        // A null reply gives a null result rather than a failed one.
        if (remoteContent == null) {
            return null;
        }

        MobilePwdResult result = new MobilePwdResult();
        // A missing error_code gives -1, which MobilePwdResult treats as failure.
        result.errorCode = remoteContent.optInt("error_code", -1);
        result.error = remoteContent.optString("error");
        result.hasMobilePwd = remoteContent.optString("has_mobilepwd");
        result.hasQcoinPwd = remoteContent.optString("has_qcoinpwd");
        // When error is empty the text is taken from error_msg instead.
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
        return "https://api.example/mobile/query_mobilepwd.json";
    }

    @Override
    protected String buildGetUrl(Context context, String... args) {
        return null;
    }
}
