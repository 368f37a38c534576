package com.velvevo.sdk.standard.beans;

public class ResponseBody {

    private String loginUserId;
    private String openId;
    private String loginUserName;
    private String loginAuthToken;
    private String extInfo;
    private String payKitOrderId;
    private String payOrderAmount;

    public String getLoginUserId() {
        return loginUserId;
    }

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getLoginUserName() {
        return loginUserName;
    }

    public void setLoginUserName(String loginUserName) {
        this.loginUserName = loginUserName;
    }

    public String getLoginAuthToken() {
        return loginAuthToken;
    }

    public void setLoginAuthToken(String loginAuthToken) {
        this.loginAuthToken = loginAuthToken;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public String getPayKitOrderId() {
        return payKitOrderId;
    }

    public void setPayKitOrderId(String payKitOrderId) {
        this.payKitOrderId = payKitOrderId;
    }

    public void setPayOrderAmount(String payOrderAmount) {
        this.payOrderAmount = payOrderAmount;
    }
}
