/*
 * Sends a card payment, or a recharge order when recharge is true, as a signed POST and parses the
 * reply into a CreditCardPayResult. buildPostParams takes 17 positional strings of card and order
 * data and merges them with product and user data read from the pay Intent given to the
 * constructor; the card details go through CreditUtil into one quick_info value. The recharge flag
 * picks both the endpoint and whether coupon and coin fields are sent, and parseToResult hands the
 * JSON to parseResult.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.pay.card.CreditUtil;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;
import com.qihoo.gamecenter.sdk.pay.explain.StParamUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class CreditCardPayTask extends HttpTask {

    /**
     * Selects the recharge endpoint instead of the payment one and leaves out the coupon and coin
     * fields; fixed at construction.
     */
    private boolean recharge = false;

    /**
     * Source of the notify URI, product, app user, order id, access token and the coin-use flag
     * read in buildPostParams.
     */
    private Intent payIntent;

    public CreditCardPayTask(Context context, boolean recharge, TaskCallback taskCallback, Intent intent) {
        super(context, taskCallback, true);
        this.payIntent = intent;
        this.recharge = recharge;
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
        return recharge ? "https://api.gamecenter.example/recharge/create_order.json"
                : "https://api.gamecenter.example/internal/mobile_pay.json";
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
        PayLog.debug("OACreditCardPayTask", "getPostParams");
        TreeMap<String, String> treeMap = null;

        // The length check runs only when Logger.DEBUG is true; 17 entries are expected, indexes 0
        // to 16 as listed below.
        if(Logger.DEBUG) {
            if(params == null || params.length < 17) {
                throw new IllegalArgumentException("@BankCardPay: Length of params is illegal!");
            }
        }

        // Each getParam call advances paramIndex, so the order of these reads defines what each
        // position means; inserting a read shifts every later one.
        int paramIndex = 0;

        // 0 -- phone number
        String phoneNum = getParam(paramIndex++, params);
        // 1 -- card name
        String cardName = getParam(paramIndex++, params);
        // 2 -- identity id
        String identityId = getParam(paramIndex++, params);
        // 3 -- card num
        String cardNum = getParam(paramIndex++, params);
        // 4 -- expire date
        String expireDate = getParam(paramIndex++, params);
        // 5 -- amount
        String amount = getParam(paramIndex++, params);
        // 6 -- security code
        String securityCode = getParam(paramIndex++, params);
        // 7 -- validate num
        String validateNum = getParam(paramIndex++, params);
        // 8 -- app order id
        String appOrderId = getParam(paramIndex++, params);
        // 9 -- card type
        String cardType = getParam(paramIndex++, params);
        // 10 -- subbank code
        String subBankCode = getParam(paramIndex++, params);
        // 11 - st_param
        String st_param = getParam(paramIndex++, params);
        // 12 - sign_type
        String sign_type = getParam(paramIndex++, params);
        // 13 - coupon code
        String coupon_code = getParam(paramIndex++, params);
        // 14 - coupon amount
        String coupon_amount = getParam(paramIndex++, params);
        // 15 - qcoin amount
        String qcoin_amount = getParam(paramIndex++, params);
        // 16 - yaphonepwd token
        String yaphonepwd = getParam(paramIndex++, params);

        treeMap = new TreeMap<String, String>();
        treeMap.put("app_key", AppInfo.getAppKey(context));
        treeMap.put("pay_mode", "21");
        treeMap.put("platform_id", "2");

        // These values come from the Intent, not from params; a missing extra yields null and is
        // put as a null value.
        treeMap.put("notify_uri", payIntent.getStringExtra("notify_uri"));
        treeMap.put("product_id", payIntent.getStringExtra("product_id"));
        treeMap.put("product_name", payIntent.getStringExtra("product_name"));

        // The amount is the only order field taken from params here; app_order_id is read from the
        // Intent further down, while params index 8 only feeds quick_info.
        treeMap.put("amount", amount);
        treeMap.put("app_uname", payIntent.getStringExtra("app_user_name"));
        treeMap.put("app_uid", payIntent.getStringExtra("app_user_id"));
        treeMap.put("app_ext1", payIntent.getStringExtra("app_ext_1"));
        treeMap.put("app_ext2", payIntent.getStringExtra("app_ext_2"));
        treeMap.put("user_id", payIntent.getStringExtra("qihoo_user_id"));
        // sign_type is always sent as md5 here; the sign_type param from index 12 is passed only
        // to CreditUtil.buildQuickInfo.
        treeMap.put("sign_type", "md5");
        treeMap.put("sign_attr", "1");
        treeMap.put("bank_code", "BANK_QUICKPAY");
        treeMap.put("app_order_id", payIntent.getStringExtra("app_order_id"));
        treeMap.put("crypt_type", "rsa");
        treeMap.put("access_token", payIntent.getStringExtra("access_token"));
        treeMap.put("src", AppInfo.getSource(context));
        treeMap.put("ret_orderid", "1");
        treeMap.put("is_qiku", CurrentUser.isLoggedIn() ? "1" : "0");
        treeMap.put("channel", AppInfo.getChannel(context));

        if(!recharge) { // 如果是支付,要加这个字段
            treeMap.put("coupon_code", coupon_code);
            treeMap.put("coupon_amount", coupon_amount);

            // 使用币支付时附加币额和令牌
            if(payIntent.getBooleanExtra("use_qihoobi", false)) {
                treeMap.put("qcoin_amount", qcoin_amount);
                treeMap.put("yaphonepwd_token", yaphonepwd);
            }
        }

        // Optional fields such as this one are put only when non-empty, so the server sees no key
        // rather than an empty value.
        String clientDevInfo = AppInfo.getDeviceInfo(context);
        if(!TextUtils.isEmpty(clientDevInfo)) {
            treeMap.put("device_info", clientDevInfo);
        }

        // Phone, name, identity id, card number, expiry, security code, validation number, order
        // id, card type, sub-bank code and sign type all go into one quick_info string, left out
        // when CreditUtil returns empty.
        String quickInfoString = CreditUtil.buildQuickInfo(context, phoneNum, cardName, identityId, cardNum,
                expireDate, securityCode, validateNum, appOrderId, cardType, subBankCode, sign_type);
        if(!TextUtils.isEmpty(quickInfoString)) {
            treeMap.put("quick_info", quickInfoString);
        }

        String riskControlString = CreditUtil.getDeviceInfo(context);
        if(!TextUtils.isEmpty(riskControlString)) {
            treeMap.put("risk_control", riskControlString);
        }

        // set st param to map
        treeMap.put("st", StParamUtil.buildStParam(st_param));

        // The map itself, not an encrypted k and d pair as in the other tasks, is what gets
        // returned for posting.
        String privateKey = AppInfo.getSecret(context);
        AppInfo.buildSignedQuery(treeMap, privateKey);
        PayLog.debug("OACreditCardPayTask", recharge ? "https://api.gamecenter.example/recharge/create_order.json"
                        : "https://api.gamecenter.example/internal/mobile_pay.json");

        return treeMap;
    }

    /**
     * Returns null only for a null JSON; otherwise the result always carries code and message,
     * with error_code -1 when absent so it fails isSuccess. Order and flag fields are copied only
     * on success: error_code 0, has_send_sms 1 and interval 60 give isSmsSent true and getInterval
     * 60.
     */
    protected CreditCardPayResult parseResult(JSONObject json) {
        CreditCardPayResult creditCardPayResult = null;
        if (json != null) {
            int err = json.optInt("error_code", -1);
            String errorMsg = json.optString("error");
            String orderId = json.optString("order_id");
            String cpParam = json.optString("cp_param");
            int status = json.optInt("status", -1);
            String payRet = json.optString("pay_ret");

            creditCardPayResult = new CreditCardPayResult();
            creditCardPayResult.setErrorCode(err);
            creditCardPayResult.setErrorMsg(errorMsg);
            if (creditCardPayResult.isSuccess()) {
                creditCardPayResult.setOrderId(orderId);
                creditCardPayResult.setCpParam(cpParam);
                creditCardPayResult.setStatus(status);
                creditCardPayResult.setPayRet(payRet);

                creditCardPayResult.needConfirmPay = json.optInt("need_confirm_pay");
                creditCardPayResult.needSendSms = json.optInt("need_send_sms");
                creditCardPayResult.hasSentSms = json.optInt("has_send_sms");
                creditCardPayResult.channelType = json.optString("channel_type");
                creditCardPayResult.smsCodeLength = json.optInt("smscodelen");
                creditCardPayResult.needCardPwd = json.optInt("need_card_pwd");
                // 已发送短信时读取间隔时间
                if (creditCardPayResult.isSmsSent()) {
                    creditCardPayResult.interval = json.optInt("interval", 0);
                }
            }
        }
        return creditCardPayResult;
    }
}
