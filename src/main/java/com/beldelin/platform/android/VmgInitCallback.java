/*
 * Waits for initialization to complete and then starts login through the stub, passing the
 * caller's listener wrapped by Beldelin.wrapLoginListener. The init code and payload are not
 * examined, and the context must be an Activity for the cast to succeed.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

final class VmgInitCallback implements Beldelin.initCallback {
    private final BeldelinProxyStub stub;
    private final Context context;
    private final Beldelin.LoginListener loginListener;
    
    VmgInitCallback(final BeldelinProxyStub stub, final Context context, final Beldelin.LoginListener loginListener) {
        this.stub = stub;
        this.context = context;
        this.loginListener = loginListener;
    }
    
    @Override
    public final void onComplete(final int n, final Object o) {
        this.stub.doLogin((Activity)this.context, Beldelin.wrapLoginListener(this.context, this.loginListener));
    }
}
