package com.beldelin.platform.android;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class RegistRequestCallback implements Beldelin.RequestListener {
    private final Beldelin.RegistListener val$listener;
    private final Context val$context;
    
    RegistRequestCallback(final Context val$context, final Beldelin.RegistListener val$listener) {
        this.val$context = val$context;
        this.val$listener = val$listener;
    }
    
    @Override
    public final void onComplete(final String s) {
        final BeldelinEntity beldelinEntity = new BeldelinEntity(s);
        Beldelin.wrapRegistListener(this.val$context, this.val$listener).onComplete(beldelinEntity.getRetCode(), beldelinEntity.getRetMsg(), beldelinEntity);
    }
    
    @Override
    public final void onFileNotFoundException(final FileNotFoundException ex) {
        this.val$listener.onComplete(-3, "Connect network failure. Please try again.", null);
    }
    
    @Override
    public final void onIOException(final IOException ex) {
        this.val$listener.onComplete(-2, "Connect network failure. Please try again.", null);
    }
    
    @Override
    public final void onMalformedURLException(final MalformedURLException ex) {
        this.val$listener.onComplete(-4, "Connect network failure. Please try again.", null);
    }
}
