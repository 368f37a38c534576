/*
 * Holds a payment password query reply; errorCode starts at -1, so only an explicit zero from the
 * server counts as success.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

public class MobilePwdResult {
    /** 错误码 */
    int errorCode = -1;
    /** 错误信息 */
    String error;
    /** 是否设置了手机支付密码 */
    String hasMobilePwd;
    /** 是否设置了Q币支付密码 */
    String hasQcoinPwd;

    public boolean isSuccess() {
        return errorCode == 0;
    }
    
    /**
     * Only the string "1" counts as set, both here and in isQcoinPwdSet.
     */
    public boolean isMobilePwdSet() {
        return hasMobilePwd.equals("1");
    }
    
    public boolean isQcoinPwdSet() {
        return hasQcoinPwd.equals("1");
    }
}
