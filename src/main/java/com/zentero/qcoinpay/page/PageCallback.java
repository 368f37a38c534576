package com.zentero.qcoinpay.page;

/**
 * 短信验证码页面：由宿主驱动发送与计时
 */
public interface PageCallback {

    void sendSmsCode(String mobile);

    void pauseSmsTimer();

    void resumeSmsTimer();

    void onDestroy();
}
