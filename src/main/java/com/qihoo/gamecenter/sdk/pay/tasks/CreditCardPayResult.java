/*
 * Holds the parsed reply of a card payment request: error code and message, order data, and
 * integer flags that the server sends as numbers and the getters turn into booleans, where any
 * non-zero value means true. Only successful replies fill the order and flag fields, so on failure
 * they keep their zero or null defaults.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

public class CreditCardPayResult {
    /**
     * Seconds to wait before another SMS; CreditCardPayTask.parseResult sets it only when
     * hasSentSms is non-zero, otherwise it stays 0.
     */
    int interval = 0;
    
    public int getInterval() {
        return interval;
    }

    private int errorCode;

    private String errorMsg;

    /**
     * 订单状态
     */
    private int status;

    private String orderId;

    private String cpParam;

    private String payRet;

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * errorCode starts at 0, so a result whose code was never set also counts as success.
     */
    public boolean isSuccess() {
        return 0 == errorCode;
    }

    public void setCpParam(String cpParam) {
        this.cpParam = cpParam;
    }

    public void setPayRet(String payRet) {
        this.payRet = payRet;
    }

    public String getOrderId() {
        return orderId;
    }

    /*
     * 服务端需要二次确认支付
     */
    int needConfirmPay;

    /*
     * 服务端需要调用发短信动作
     */
    int needSendSms;

    /*
     * 服务端已发送短信
     */
    int hasSentSms;

    int needCardPwd;

    String channelType;

    /*
     * 短信验证码长度
     */
    int smsCodeLength;

    /*
     * 是否需要提交信用卡二次确认
     */
    public boolean isConfirmPayRequired() {
        return needConfirmPay == 0 ? false : true;
    }

    /*
     * 是否需要提交常规信用卡支付短信发送
     */
    public boolean isSendSmsRequired() {
        return needSendSms == 0 ? false : true;
    }

    /**
     * 服务端是否已发送短信
     */
    public boolean isSmsSent() {
        return hasSentSms == 0 ? false : true;
    }

    public String getChannelType() {
        return channelType;
    }

    public int getSmsCodeLength() {
        return smsCodeLength;
    }

    public boolean isCardPwdRequired() {
        return needCardPwd == 0 ? false : true;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
