package com.beldelin.platform.android;

final class AutoLoginRegistListener implements Beldelin.RegistListener {
    private final Beldelin.LoginListener val$loginListener;
    
    AutoLoginRegistListener(final Beldelin.LoginListener val$loginListener) {
        this.val$loginListener = val$loginListener;
    }
    
    @Override
    public final void onComplete(final int n, final String s, final BeldelinEntity beldelinEntity) {
        this.val$loginListener.onComplete(n, s, beldelinEntity);
    }
}
