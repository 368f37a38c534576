/*
 * Parses a third-party login reply into a BeldelinEntity and passes its code, message and entity
 * straight to a registration listener. Unlike RegistRequestCallback, it neither saves the entity
 * nor goes through Beldelin.wrapRegistListener. Transport errors give -3, -2 or -4 with a null
 * entity.
 */
package com.beldelin.platform.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class ThirdPartyLoginCallback implements Beldelin.RequestListener {
    private final Beldelin.RegistListener listener;
    
    ThirdPartyLoginCallback(final Beldelin.RegistListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void onComplete(final String s) {
        final BeldelinEntity beldelinEntity = new BeldelinEntity(s);
        this.listener.onComplete(beldelinEntity.getRetCode(), beldelinEntity.getRetMsg(), beldelinEntity);
    }
    
    @Override
    public final void onFileNotFoundException(final FileNotFoundException ex) {
        this.listener.onComplete(-3, "Connect network failure. Please try again.", null);
    }
    
    @Override
    public final void onIOException(final IOException ex) {
        this.listener.onComplete(-2, "Connect network failure. Please try again.", null);
    }
    
    @Override
    public final void onMalformedURLException(final MalformedURLException ex) {
        this.listener.onComplete(-4, "Connect network failure. Please try again.", null);
    }
}
