/*
 * Resets the payment password through /securePay/resetQcoinPayPwd, either with an SMS code or with
 * a security question and answer, as the by parameter marks. Both methods MD5 the new password
 * twice, once with the 360pay360 prefix and once bare, and send those hashes without an AES step.
 * Both then follow the same tail: token and timestamp, secure_url_paras built from the ordered
 * map, sign added last, and an HttpRequester POST with the stored context and callback. In these
 * methods the key argument is used only by ViewUtils.
 */
package com.zentero.qcoinpay.page;

import android.content.Context;

import com.zentero.framework.Logger;
import com.zentero.framework.http.client.HttpRequester;
import com.zentero.qcoinpay.PayConfig;
import com.zentero.qcoinpay.utils.Md5Utils;
import com.zentero.qcoinpay.utils.ViewUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class ResetPwdRequest {
    private final String TAG = "ResetPwdPay";
    private Context context;
    private HttpRequester.Callback callback;

    // 安保问题
    public final static String[] SECURITY_QUESTIONS = {"您的宠物叫什么名字",
            "您的第一所学校叫什么名字", "您最喜欢哪只球队", "您母亲的名字", "您第一辆车的牌子",
            "您的出生地", "您最喜爱的明星", "您最喜爱的城市", "您父亲的生日", "您最喜爱的食物",
            "您初中英语老师的名字", "您最喜爱哪款车"};

    public ResetPwdRequest(Context context, HttpRequester.Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    // 通过短信验证码重置支付密码
    public HttpRequester.Request resetBySmsCode(String smscode, String pwd, String token,
                                  String key) {

        Map<String, String> params = new LinkedHashMap<String, String>();

        String ts = new StringBuilder(String.valueOf(System.currentTimeMillis()))
                .toString();

        // 对密码操作
        String mPayPwdo = "";
        String mPayPwd = "";
        try {
            // If Md5Utils fails, the error is logged and both hashes stay empty strings, yet the
            // request is still sent.
            mPayPwd = Md5Utils.md5("360pay360" + pwd);
            mPayPwdo = Md5Utils.md5(pwd);
        } catch (Exception e) {
            Logger.e(TAG, "Execption", e);
        }

        // 请求参数
        params.put("by", "sms_code");
        params.put("reset_smscode", smscode);
        params.put("reset_paypass", mPayPwd);
        params.put("reset_paypass_md5", mPayPwdo);
        params.put("token", token);
        params.put("ts", ts);
        try {
            params.put("secure_url_paras", ViewUtils.secureUrlParams(context, params, key));
        } catch (Exception e) {
            Logger.e(TAG, "Exception", e);
        }
        params.put("sign", ViewUtils.sign(params, key));
        // Logs key names only. When secure_url_paras succeeded there are eight: by, reset_smscode,
        // reset_paypass, reset_paypass_md5, token, ts, secure_url_paras and sign.
        Logger.e(TAG, params.keySet().toString());
        return new HttpRequester().request(context, HttpRequester.HttpMethod.POST,
                PayConfig.getApiBaseUrl(context) + "/securePay/resetQcoinPayPwd", params, null,
                callback, true, PayConfig.connectTimeout, PayConfig.readTimeout);

    }

    // 通过安全问题重置密码
    public HttpRequester.Request resetByQuestion(String pwd, String question, String answer,
                               String token, String key) {
        Map<String, String> params = new LinkedHashMap<String, String>();

        String ts = new StringBuilder(String.valueOf(System.currentTimeMillis()))
                .toString();

        // 对密码操作
        String mPayPwdo = "";
        String mPayPwd = "";
        String mAnswer = "";
        try {
            mPayPwd = Md5Utils.md5("360pay360" + pwd);
            mPayPwdo = Md5Utils.md5(pwd);
            // The answer gets the same prefix as the password before hashing; question is sent as
            // given.
            mAnswer = Md5Utils.md5("360pay360" + answer);
        } catch (Exception e) {
            Logger.e(TAG, "Execption", e);
        }

        // 请求参数
        params.put("by", "question");
        params.put("reset_question", question);
        params.put("reset_answer", mAnswer);
        params.put("reset_paypass", mPayPwd);
        params.put("reset_paypass_md5", mPayPwdo);
        params.put("token", token);
        params.put("ts", ts);

        // This runs before secure_url_paras and sign are added, so it shows the seven keys that
        // secureUrlParams receives. The log at the end shows nine keys, or eight if
        // secure_url_paras failed.
        Logger.e("ori params", params.keySet().toString());
        try {
            params.put("secure_url_paras", ViewUtils.secureUrlParams(context, params, key));
        } catch (Exception e) {
            Logger.e(TAG, "Exception", e);
        }
        params.put("sign", ViewUtils.sign(params, key));
        Logger.e(TAG, params.keySet().toString());
        return new HttpRequester().request(context, HttpRequester.HttpMethod.POST,
                PayConfig.getApiBaseUrl(context) + "/securePay/resetQcoinPayPwd", params, null,
                callback, true, PayConfig.connectTimeout, PayConfig.readTimeout);
    }
}
