package com.beldelin.platform.android;

import android.content.Context;

final class AutoRegistCallback implements Beldelin.LoginListener {
    private final Beldelin.RegistListener listener;
    private final String account;
    private final Context context;
    private final String password;
    
    AutoRegistCallback(final Context context, final String account, final String password, final Beldelin.RegistListener listener) {
        this.context = context;
        this.account = account;
        this.password = password;
        this.listener = listener;
    }
    
    @Override
    public final void onComplete(final int n, final String s, final BeldelinEntity beldelinEntity) {
        // retcode 4: the device account does not exist yet, so register it with the same credentials
        if (n == 4) {
            Beldelin.regist(this.context, this.account, this.password, this.listener);
            return;
        }
        this.listener.onComplete(n, s, beldelinEntity);
    }
}
