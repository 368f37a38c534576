/*
 * Builds and sends the POST to /securePay/initQidPaypwd that sets a payment password from a
 * security question, its answer and the login password. initPayPwd takes each secret through the
 * same steps: an MD5 hash with Md5Utils, AES/CBC encryption with keys cut from the key argument,
 * then EncodeUtils to make text. It then fills an ordered map, adds secure_url_paras and finally
 * sign, and hands the map to HttpRequester with the stored context and callback. Each call builds
 * its own map and cipher. The only instance state is the context and callback given to the
 * constructor.
 */
package com.zentero.qcoinpay.page;

import android.content.Context;

import com.zentero.framework.Logger;
import com.zentero.framework.http.client.HttpRequester;
import com.zentero.framework.util.EncodeUtils;
import com.zentero.qcoinpay.PayConfig;
import com.zentero.qcoinpay.utils.AesCipher;
import com.zentero.qcoinpay.utils.Md5Utils;
import com.zentero.qcoinpay.utils.ViewUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public class InitPayPwdRequest {
    private final String TAG = "ResetPwdPay";
    private Context context;
    private HttpRequester.Callback callback;

    /**
     * 安保问题
     */
    public final static String[] SECURITY_QUESTIONS = {"您的宠物叫什么名字",
            "您的第一所学校叫什么名字", "您最喜欢哪只球队", "您母亲的名字", "您第一辆车的牌子",
            "您的出生地", "您最喜爱的明星", "您最喜爱的城市", "您父亲的生日", "您最喜爱的食物",
            "您初中英语老师的名字", "您最喜爱哪款车"};
    /**
     * Six questions that also appear in SECURITY_QUESTIONS; QUESTION_ID pairs with them by index,
     * so QUESTION_SUBSET[0] is SECURITY_QUESTIONS[6] and has id 7.
     */
    public final static String[] QUESTION_SUBSET = {"您最喜爱的明星",
            "您最喜爱的城市", "您父亲的生日", "您最喜爱的食物", "您初中英语老师的名字",
            "您最喜爱哪款车"};
    /** ids of QUESTION_SUBSET: their 1-based positions in SECURITY_QUESTIONS */
    public final static int[] QUESTION_ID = {7, 8, 9, 10, 11, 12};

    public InitPayPwdRequest(Context context, HttpRequester.Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    // 通过安全问题设置支付密码
    public HttpRequester.Request initPayPwd(String loginpwd, String paypwd,
                              String question, String answer, String token, String key) {

        // LinkedHashMap keeps insertion order, so anything that iterates params sees the keys in
        // the order they are put below.
        Map<String, String> params = new LinkedHashMap<String, String>();

        // Milliseconds since the epoch as decimal text; the result equals String.valueOf of the
        // clock value.
        String ts = new StringBuilder(String.valueOf(System.currentTimeMillis()))
                .toString();

        // 对密码操作
        String loginpw = "";
        String paypwd_md5 = "";
        String answer_ms = "";
        String paypwd_360 = "";
        try {
            // The first 16 characters of key become the first cipher argument and the rest the
            // second. A key shorter than 16 characters throws here, the catch logs it, and every
            // encrypted field stays an empty string.
            AesCipher mAes = new AesCipher(
                    key.substring(0, 16), key.substring(16, key.length()),
                    "AES/CBC/PKCS5Padding", 128);
            loginpw = EncodeUtils.encode(mAes.encrypt(Md5Utils.md5(loginpwd)));
            // paypwd is hashed twice: with the 360pay360 prefix for the paypwd field, and bare for
            // paypwdo. The answer also gets the prefix; the login password does not.
            byte[] paypwdBt1 = mAes.encrypt(Md5Utils.md5("360pay360" + paypwd));
            paypwd_md5 = EncodeUtils.encode(mAes.encrypt(Md5Utils.md5(paypwd)));
            paypwd_360 = EncodeUtils.encode(paypwdBt1);
            answer_ms = EncodeUtils.encode(mAes.encrypt(Md5Utils.md5("360pay360" + answer)));
        } catch (Exception e) {
            // Any failure leaves the fields not yet assigned as empty strings, and the request is
            // still sent with them.
            Logger.e(TAG, "Execption", e);
        }

        // 请求参数
        params.put("answer", answer_ms);
        params.put("loginpwd", loginpw);
        params.put("paypwd", paypwd_360);
        params.put("paypwdo", paypwd_md5);
        params.put("question", question);
        params.put("token", token);
        params.put("ts", ts);
        try {
            // secure_url_paras is derived from the map before sign exists; if this step fails it
            // is logged and the request goes out without that key.
            params.put("secure_url_paras", ViewUtils.secureUrlParams(context, params, key));
        } catch (Exception e) {
            Logger.e(TAG, "Exception", e);
        }
        // sign is added last, so it is given a map that already holds secure_url_paras whenever
        // that step succeeded.
        params.put("sign", ViewUtils.sign(params, key));
        // The returned request lets the caller keep a handle on it; the constructor's callback is
        // passed along to HttpRequester.
        return new HttpRequester().request(context, HttpRequester.HttpMethod.POST,
                PayConfig.getApiBaseUrl(context) + "/securePay/initQidPaypwd", params, null, callback, true,
                PayConfig.connectTimeout, PayConfig.readTimeout);
    }

}
