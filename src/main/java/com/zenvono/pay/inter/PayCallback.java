package com.zenvono.pay.inter;

/**
 * 支付结果回调
 */
public interface PayCallback {
    void onPaySuccess(String orderId);

    void onPayFailure(String orderId);

    void onPayCancel();
}
