package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

final class DianhunInitCallback implements Beldelin.initCallback {
    private final BeldelinProxyStub val$stub;
    private final Context val$context;
    private final Beldelin.LoginListener val$loginListener;
    
    DianhunInitCallback(final BeldelinProxyStub val$stub, final Context val$context, final Beldelin.LoginListener val$loginListener) {
        this.val$stub = val$stub;
        this.val$context = val$context;
        this.val$loginListener = val$loginListener;
    }
    
    @Override
    public final void onComplete(final int n, final Object o) {
        this.val$stub.doLogin((Activity)this.val$context, Beldelin.wrapLoginListener(this.val$context, this.val$loginListener));
    }
}
