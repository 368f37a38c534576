package com.qihoo.gamecenter.sdk.login.plugin.accountBind;

import java.util.Map;

/**
 * Hands the bind result to the caller's callback on the caller's thread.
 */
class BindResultRunnable implements Runnable {
    final UpLineSmsBindPhoneNumber owner;
    final Map result;

    BindResultRunnable(UpLineSmsBindPhoneNumber owner, Map result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onResult(result);
        }
    }
}
