package com.beldelin.platform.android;

import android.content.Context;

final class RegistListenerWrapper implements Beldelin.RegistListener {
    private final Beldelin.RegistListener val$listener;
    private final Context val$context;
    
    RegistListenerWrapper(final Beldelin.RegistListener val$listener, final Context val$context) {
        this.val$listener = val$listener;
        this.val$context = val$context;
    }
    
    @Override
    public final void onComplete(final int n, final String s, final BeldelinEntity beldelinEntity) {
        Beldelin.saveUserEntity(beldelinEntity);
        this.val$listener.onComplete(n, s, beldelinEntity);
        if (n == 0 && !Beldelin.isInited) {
            Beldelin.onUserAuthenticated(this.val$context, beldelinEntity.getIsNewUser());
        }
    }
}
