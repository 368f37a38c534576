package com.zentero.qcoinpay.handler;

/**
 * 手机支付密码管理页的宿主
 */
public interface PayHandler {

    void handleExit();

    void handleSuccess(Object result);
}
