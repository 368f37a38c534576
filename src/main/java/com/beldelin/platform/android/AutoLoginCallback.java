package com.beldelin.platform.android;

import android.content.Context;

final class AutoLoginCallback implements Beldelin.LoginListener {
    private final Beldelin.LoginListener val$loginListener;
    private final String val$account;
    private final Context val$context;
    private final String val$password;
    
    AutoLoginCallback(final Context val$context, final String val$account, final String val$password, final Beldelin.LoginListener val$loginListener) {
        this.val$context = val$context;
        this.val$account = val$account;
        this.val$password = val$password;
        this.val$loginListener = val$loginListener;
    }
    
    @Override
    public final void onComplete(final int n, final String s, final BeldelinEntity beldelinEntity) {
        // retcode 4: account not found, so register it with the same credentials
        if (n == 4) {
            Beldelin.regist(this.val$context, this.val$account, this.val$password, new AutoLoginRegistListener(this.val$loginListener));
            return;
        }
        this.val$loginListener.onComplete(n, s, beldelinEntity);
    }
}
