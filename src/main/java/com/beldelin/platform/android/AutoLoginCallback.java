/*
 * Turns a login attempt into login-or-register by wrapping the caller's login listener. When the
 * login result is code 4, it registers the same account and password instead and reports that
 * registration's result to the same listener through AutoLoginRegistListener.
 */
package com.beldelin.platform.android;

import android.content.Context;

final class AutoLoginCallback implements Beldelin.LoginListener {
    private final Beldelin.LoginListener loginListener;
    private final String account;
    private final Context context;
    private final String password;
    
    AutoLoginCallback(final Context context, final String account, final String password, final Beldelin.LoginListener loginListener) {
        this.context = context;
        this.account = account;
        this.password = password;
        this.loginListener = loginListener;
    }
    
    @Override
    public final void onComplete(final int n, final String s, final BeldelinEntity beldelinEntity) {
        // retcode 4: account not found, so register it with the same credentials
        if (n == 4) {
            Beldelin.regist(this.context, this.account, this.password, new AutoLoginRegistListener(this.loginListener));
            return;
        }
        // Every other code, success or failure, goes straight to the caller unchanged.
        this.loginListener.onComplete(n, s, beldelinEntity);
    }
}
