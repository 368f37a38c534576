package com.zentero.qcoinpay.host;

import android.view.ViewGroup;

/**
 * 确认手机支付密码页、验证身份页的宿主
 */
public interface PageHost {

    ViewGroup getRootViewGroup();

    void handleExit();

    /** the confirmed mobile pay password, as the secure keyboard sealed it, and its MD5 */
    void clickSetMobilePwd(String pwd, String pwdMd5);
}
