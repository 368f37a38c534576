package com.beldelin.platform.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class BindCallback implements Beldelin.RequestListener {
    private final Beldelin.BindListener val$listener;
    
    BindCallback(final Beldelin.BindListener val$listener) {
        this.val$listener = val$listener;
    }
    
    @Override
    public final void onComplete(final String s) {
        final BeldelinEntity beldelinEntity = new BeldelinEntity(s);
        Beldelin.saveUserEntity(beldelinEntity);
        this.val$listener.onComplete(beldelinEntity.getRetCode(), beldelinEntity.getRetMsg(), beldelinEntity);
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
