/*
 * Runs 15000 ms after a service login starts and, if no reply has come, starts a new login on the
 * host without the service. The login type comes from the first value present: account name gives
 * 2, qt token 3, pwd token 4; an sms token alone does not allow a fallback. With none present it
 * only logs. After starting the new login it sets fallbackUsed, so later failure replies are not
 * reported.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;

class ServiceTimeoutRunnable implements Runnable {
    final ServiceLoginRequest request;
    final boolean useQt;

    ServiceTimeoutRunnable(ServiceLoginRequest request, boolean z) {
        this.request = request;
        this.useQt = z;
    }

    @Override
    public void run() {
        Logger.info("LoginReqToService", "wait service login timeout, service returned", Boolean.valueOf(this.request.loginReturned));
        if (!this.request.loginReturned) {
            boolean canFallback = false;
            if (!TextUtils.isEmpty(this.request.params.getAccountName())) {
                this.request.params.setLoginType(2);
                canFallback = true;
            } else if (!TextUtils.isEmpty(this.request.params.getQtToken())) {
                this.request.params.setLoginType(3);
                canFallback = true;
            } else if (!TextUtils.isEmpty(this.request.params.getPwdToken())) {
                this.request.params.setLoginType(4);
                canFallback = true;
            }
            Logger.info("LoginReqToService", "can login by self: ", Boolean.valueOf(canFallback));
            if (canFallback) {
                this.request.host.startLogin(this.request.callback, this.request.params, true, this.useQt);
                this.request.fallbackUsed = true;
            }
        }
    }
}
