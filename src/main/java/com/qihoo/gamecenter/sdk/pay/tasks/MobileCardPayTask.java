/*
 * Submits a prepaid mobile-card payment as a POST and parses the server's reply into a
 * MobileCardPayResult. The order details come from the Intent given at construction, while the
 * card number, password and card face value come from the call arguments. The card number and
 * password are RSA-encrypted through KeyManager before they go into the sorted parameter map. That
 * map also gets fixed mode and platform values, login state, channel, optional device and credit
 * data, and a generated st value.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import com.qihoo.gamecenter.sdk.common.security.KeyManager;
import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.pay.card.CreditUtil;
import com.qihoo.gamecenter.sdk.pay.explain.StGenerator;

public class MobileCardPayTask extends HttpTask {
    /**
     * Source of the order fields; it must be non-null, because buildPostParams reads every order
     * field from it.
     */
    private Intent intent;

    public MobileCardPayTask(Context context, TaskCallback taskCallback, Intent intent) {
        super(context, taskCallback, true);
        this.intent = intent;
    }

    @Override
    protected Map buildPostParams(Context context, String... params) {
        // Arguments are positional: index 0 is the card number, index 1 is the card password and
        // index 2 is the card's face value. None of them is checked before use.
        String cardNum = getParam(0, params);
        String password = getParam(1, params);
        String amount = getParam(2, params);


        String rsaCardNum = KeyManager.getInstance().rsaEncrypt(cardNum);
        String rsaPasswd = KeyManager.getInstance().rsaEncrypt(password);

        TreeMap treeMap = new TreeMap();
        treeMap.put("access_token", intent.getStringExtra("access_token"));
        // amount is the order total taken from the Intent, while card_amount is the face value
        // passed by the caller. The two are sent separately.
        treeMap.put("amount", intent.getStringExtra("pay_amount"));
        treeMap.put("app_key", AppInfo.getAppKey(context));
        treeMap.put("app_uid", intent.getStringExtra("app_user_id"));
        treeMap.put("app_ext1", intent.getStringExtra("app_ext_1"));
        treeMap.put("app_ext2", intent.getStringExtra("app_ext_2"));
        treeMap.put("app_order_id", intent.getStringExtra("app_order_id"));
        treeMap.put("app_uname", intent.getStringExtra("app_user_name"));
        treeMap.put("bank_code", intent.getStringExtra("bank_code"));
        treeMap.put("card_amount", amount);
        treeMap.put("card_number", rsaCardNum);
        treeMap.put("card_pwd", rsaPasswd);
        treeMap.put("notify_uri", intent.getStringExtra("notify_uri"));
        // Fixed values sent with every card payment: pay_mode 21, platform_id 2, md5 signing and
        // rsa encryption.
        treeMap.put("pay_mode", "21");
        treeMap.put("platform_id", "2");
        treeMap.put("product_id", intent.getStringExtra("product_id"));
        treeMap.put("product_name", intent.getStringExtra("product_name"));
        treeMap.put("sign_type", "md5");
        treeMap.put("src", AppInfo.getSource(context));
        treeMap.put("user_id", intent.getStringExtra("qihoo_user_id"));
        treeMap.put("crypt_type", "rsa");

        // Sent as 1 when CurrentUser reports a login and 0 otherwise.
        treeMap.put("is_qiku", (CurrentUser.isLoggedIn() ? "1" : "0"));
        treeMap.put("channel", AppInfo.getChannel(context));
        // Each of the three optional blocks is added only when it is non-empty, so absent data
        // drops the key instead of sending an empty value.
        String deviceInfo = AppInfo.getDeviceInfo(context);
        if (!TextUtils.isEmpty(deviceInfo)) {
            treeMap.put("device_info", deviceInfo);
        }

        String quickInfo = CreditUtil.getCreditBaseInfo(context);
        if (!TextUtils.isEmpty(quickInfo)) {
            treeMap.put("quick_info", quickInfo);
        }

        String riskControl = CreditUtil.getDeviceInfo(context);
        if (!TextUtils.isEmpty(riskControl)) {
            treeMap.put("risk_control", riskControl);
        }


        // Added after the other fields; the returned map is not signed or encrypted here.
        treeMap.put("st", StGenerator.generate("1"));
        return treeMap;
    }

    @Override
    protected String getUrl() {
        return "https://api.example/internal/mobile_pay.json";
    }

    @Override
    protected String buildGetUrl(Context context, String... params) {
        return null;
    }

    @Override
    protected Object parseToResult(JSONObject resp) {
        return parseResult(resp);
    }

    /**
     * A null reply gives null. Fields are assigned directly, without the result's private setters.
     * Missing strings come back from optString as empty strings and a missing code as -1, so such
     * a reply is never treated as a success.
     */
    protected MobileCardPayResult parseResult(JSONObject data) {
        MobileCardPayResult result = null;
        if (data != null) {
            int errorCode = data.optInt("error_code", -1);
            String error = data.optString("error");
            String orderId = data.optString("order_id");
            String cardTypeName = data.optString("card_type_name");
            String cardNumber = data.optString("card_number");

            result = new MobileCardPayResult();
            result.errorCode = errorCode;
            result.errorText = error;
            result.cardNumber = cardNumber;
            result.cardTypeName = cardTypeName;
            result.orderId = orderId;
        }
        return result;
    }
}
