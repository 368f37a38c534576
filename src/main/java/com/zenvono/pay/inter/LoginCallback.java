package com.zenvono.pay.inter;

/**
 * 登录结果回调
 */
public interface LoginCallback {
    void onLoginSuccess(String uid, String uuid, String ucid);

    void onLoginFailure();

    void onLoginCancel();
}
