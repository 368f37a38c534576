package com.beldelin.platform.android;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class InheritLoginCallback implements Beldelin.RequestListener {
    private final Beldelin.LoginListener val$loginListener;
    private final Context val$context;
    
    InheritLoginCallback(final Context val$context, final Beldelin.LoginListener val$loginListener) {
        this.val$context = val$context;
        this.val$loginListener = val$loginListener;
    }
    
    @Override
    public final void onComplete(final String s) {
        final BeldelinEntity beldelinEntity = new BeldelinEntity(s);
        Beldelin.wrapLoginListener(this.val$context, this.val$loginListener).onComplete(beldelinEntity.getRetCode(), beldelinEntity.getRetMsg(), beldelinEntity);
    }
    
    @Override
    public final void onFileNotFoundException(final FileNotFoundException ex) {
        this.val$loginListener.onComplete(-3, "Connect network failure. Please try again.", null);
    }
    
    @Override
    public final void onIOException(final IOException ex) {
        this.val$loginListener.onComplete(-2, "Connect network failure. Please try again.", null);
    }
    
    @Override
    public final void onMalformedURLException(final MalformedURLException ex) {
        this.val$loginListener.onComplete(-4, "Connect network failure. Please try again.", null);
    }
}
