package com.zentero.qcoinpay.json.models;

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
}
