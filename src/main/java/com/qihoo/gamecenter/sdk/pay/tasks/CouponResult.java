/*
 * Holds a coupon query reply: error code (zero is success), error text, server time string, and
 * the Coupon list QueryCouponTask fills.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

import java.util.ArrayList;

public class CouponResult {
    /** 错误码 */
    int errorCode;
    /** 错误信息 */
    String error;
    /** 服务器时间 */
    String time;
    /** 红包/代金券列表 */
    ArrayList coupons = new ArrayList();

    public boolean isSuccess() {
        return errorCode == 0;
    }
    
    public ArrayList getCoupons() {
        return coupons;
    }
}
