/*
 * Adapts a registration result into a login result by forwarding the code, message and entity
 * unchanged to a login listener; AutoLoginCallback uses it so a registration after code 4 ends as
 * a login.
 */
package com.beldelin.platform.android;

final class AutoLoginRegistListener implements Beldelin.RegistListener {
    private final Beldelin.LoginListener loginListener;
    
    AutoLoginRegistListener(final Beldelin.LoginListener loginListener) {
        this.loginListener = loginListener;
    }
    
    @Override
    public final void onComplete(final int n, final String s, final BeldelinEntity beldelinEntity) {
        this.loginListener.onComplete(n, s, beldelinEntity);
    }
}
