/*
 * Decorates a login listener. Every result is first passed to Beldelin.saveUserEntity and then to
 * the wrapped listener. On code 0 while Beldelin.isInited is false, Beldelin.onUserAuthenticated
 * then runs with the entity's new-user flag.
 */
package com.beldelin.platform.android;

import android.content.Context;

final class LoginListenerWrapper implements Beldelin.LoginListener {
    private final Beldelin.LoginListener loginListener;
    private final Context context;
    
    LoginListenerWrapper(final Beldelin.LoginListener loginListener, final Context context) {
        this.loginListener = loginListener;
        this.context = context;
    }
    
    @Override
    public final void onComplete(final int n, final String s, final BeldelinEntity beldelinEntity) {
        Beldelin.saveUserEntity(beldelinEntity);
        this.loginListener.onComplete(n, s, beldelinEntity);
        if (n == 0 && !Beldelin.isInited) {
            Beldelin.onUserAuthenticated(this.context, beldelinEntity.getIsNewUser());
        }
    }
}
