package com.beldelin.platform.android;

import android.content.Context;

final class LoginListenerWrapper implements Beldelin.LoginListener {
    private final Beldelin.LoginListener val$loginListener;
    private final Context val$context;
    
    LoginListenerWrapper(final Beldelin.LoginListener val$loginListener, final Context val$context) {
        this.val$loginListener = val$loginListener;
        this.val$context = val$context;
    }
    
    @Override
    public final void onComplete(final int n, final String s, final BeldelinEntity beldelinEntity) {
        Beldelin.saveUserEntity(beldelinEntity);
        this.val$loginListener.onComplete(n, s, beldelinEntity);
        if (n == 0 && !Beldelin.isInited) {
            Beldelin.onUserAuthenticated(this.val$context, beldelinEntity.getIsNewUser());
        }
    }
}
