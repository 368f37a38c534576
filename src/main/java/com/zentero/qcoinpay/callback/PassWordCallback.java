package com.zentero.qcoinpay.callback;

import android.view.View;
import android.view.ViewGroup;

/**
 * 支付页面的宿主（QcoinActivity）：支付、设置与找回支付密码
 */
public interface PassWordCallback {

    /** pay with the account pay password (pwd) or, when mobilePwd, the mobile pay password (cipher) */
    void clickBuy(View button, String bankCode, String cardNo, String pwd, String extra, boolean mobilePwd);

    ViewGroup getRootViewGroup();

    /** leave the page of that class and show the pay page again */
    void goBack(String pageClassName, int code);

    void clickSetPwd(String loginPwd, String newPwd, String questionId, String answer);

    void clickResetPwd(String pwd, String smsCode);

    void clickResetPwd(String pwd, String questionId, String answer);
}
