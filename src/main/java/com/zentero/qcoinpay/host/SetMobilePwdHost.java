package com.zentero.qcoinpay.host;

import android.view.ViewGroup;

/**
 * 设置手机支付密码页的宿主
 */
public interface SetMobilePwdHost {

    void handleExit();

    ViewGroup getRootViewGroup();

    /** dims the background behind the keyboard (alpha 0-255) */
    void updateBgAlpha(int alpha);

    /** the mobile pay password typed once (sealed by the secure keyboard): go and confirm it */
    void gotoConfirmMobilePwd(String sec);
}
