package com.beldelin.platform.android;

import android.content.Context;

final class AutoRegistCallback implements Beldelin.LoginListener {
    private final Beldelin.RegistListener val$listener;
    private final String val$account;
    private final Context val$context;
    private final String val$password;
    
    AutoRegistCallback(final Context val$context, final String val$account, final String val$password, final Beldelin.RegistListener val$listener) {
        this.val$context = val$context;
        this.val$account = val$account;
        this.val$password = val$password;
        this.val$listener = val$listener;
    }
    
    @Override
    public final void onComplete(final int n, final String s, final BeldelinEntity beldelinEntity) {
        // retcode 4: the device account does not exist yet, so register it with the same credentials
        if (n == 4) {
            Beldelin.regist(this.val$context, this.val$account, this.val$password, this.val$listener);
            return;
        }
        this.val$listener.onComplete(n, s, beldelinEntity);
    }
}
