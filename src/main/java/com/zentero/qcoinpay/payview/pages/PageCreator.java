package com.zentero.qcoinpay.payview.pages;

import android.app.Activity;

import com.zentero.qcoinpay.PageControl;

/**
 * 打开设置手机支付密码页
 */
class PageCreator {

    static PasswordEditPage newSettingPwdPage(Activity activity, String reqFlag, PasswordEditPage.Callback callback) {
        PasswordEditPage page = new PasswordEditPage(activity, reqFlag, callback);
        PageControl.get(activity).pushPage(page);
        return page;
    }
}
