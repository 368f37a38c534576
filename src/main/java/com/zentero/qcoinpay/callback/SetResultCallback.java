package com.zentero.qcoinpay.callback;

/**
 * 设置结果页的宿主
 */
public interface SetResultCallback {

    void handleExit();
}
