/*
 * Wraps a registration listener the way LoginListenerWrapper wraps a login one. The entity is
 * saved first and the caller is notified next. Only a code 0 result while Beldelin.isInited is
 * false triggers Beldelin.onUserAuthenticated.
 */
package com.beldelin.platform.android;

import android.content.Context;

final class RegistListenerWrapper implements Beldelin.RegistListener {
    private final Beldelin.RegistListener listener;
    private final Context context;
    
    RegistListenerWrapper(final Beldelin.RegistListener listener, final Context context) {
        this.listener = listener;
        this.context = context;
    }
    
    @Override
    public final void onComplete(final int n, final String s, final BeldelinEntity beldelinEntity) {
        Beldelin.saveUserEntity(beldelinEntity);
        this.listener.onComplete(n, s, beldelinEntity);
        if (n == 0 && !Beldelin.isInited) {
            Beldelin.onUserAuthenticated(this.context, beldelinEntity.getIsNewUser());
        }
    }
}
