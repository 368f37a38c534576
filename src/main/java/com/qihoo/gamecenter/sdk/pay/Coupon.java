package com.qihoo.gamecenter.sdk.pay;

/** A red packet / voucher of the user: amount, use limit, valid dates, state and the apps it is valid for. */
public class Coupon {
    private String couponSource;
    private String code;
    private String balance;
    private String couponLimit;
    private String validBegin;
    private String validEnd;
    private String state;
    private String status;
    private String[] validApps;

    public void setCouponSource(String couponSource) {
        this.couponSource = couponSource;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    public void setCouponLimit(String couponLimit) {
        this.couponLimit = couponLimit;
    }

    public void setValidBegin(String validBegin) {
        this.validBegin = validBegin;
    }

    public void setValidEnd(String validEnd) {
        this.validEnd = validEnd;
    }

    public String getValidEnd() {
        return validEnd;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setValidApps(String[] validApps) {
        this.validApps = validApps;
    }
}
