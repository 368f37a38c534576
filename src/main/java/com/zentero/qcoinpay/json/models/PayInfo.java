package com.zentero.qcoinpay.json.models;

import org.json.JSONObject;

/**
 * 支付信息：金额、账号、360币余额、找回密码提示
 */
public class PayInfo {
    public String payAmount;
    public String loginName;
    public String qcoinCount;
    public String findPwdInfo;
    public String findPwdAltInfo;
    public String mobileFindPwdInfo;
    public String mobileFindPwdAltInfo;
    public String mobileFindPwdExtraInfo;
    public String orderAmount;
    public String coinBalance;
    /** "Y": the account pay password is set */
    public String coinPreferred;
    /** "Y": the mobile pay password is set */
    public String bindPreferred;
    /** "2": the mobile pay password is to be set */
    public String type;
    public String productName;
    /** the bound phone (11 digits, empty if none), and the security question of the pay password */
    public String phone;
    public String questionId;
    public String question;

    /** from the data of the pay-info answer */
    public static PayInfo fromJson(JSONObject data) {
        PayInfo info = new PayInfo();
        info.payAmount = data.optString("pay_amount");
        info.loginName = data.optString("login_name");
        info.qcoinCount = data.optString("qcoin_count");
        info.findPwdInfo = data.optString("find_pwd_info");
        info.findPwdAltInfo = data.optString("find_pwd_alt_info");
        info.mobileFindPwdInfo = data.optString("mobile_find_pwd_info");
        info.mobileFindPwdAltInfo = data.optString("mobile_find_pwd_alt_info");
        info.mobileFindPwdExtraInfo = data.optString("mobile_find_pwd_extra_info");
        info.orderAmount = data.optString("order_amount", "0");
        info.coinBalance = data.optString("coin_balance", "0");
        info.coinPreferred = data.optString("coin_preferred");
        info.bindPreferred = data.optString("bind_preferred");
        info.type = data.optString("type");
        info.productName = data.optString("product_name");
        info.phone = data.optString("phone");
        info.questionId = data.optString("question_id");
        info.question = data.optString("question");
        return info;
    }
}
