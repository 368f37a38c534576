/*
 * Receives the reply to the server initialization request and only logs it: the body on success,
 * or the exception message on any of the three failure kinds. Nothing is parsed or stored, and it
 * holds no listener to notify.
 */
package com.beldelin.platform.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class InitServerCallback implements Beldelin.RequestListener {
    @Override
    public final void onComplete(final String s) {
        BeldelinUtil.logd("Beldelin", ":initServer:onComplete:" + s);
    }
    
    @Override
    public final void onFileNotFoundException(final FileNotFoundException ex) {
        BeldelinUtil.logd("Beldelin", ":initServer:" + ex.getMessage());
    }
    
    @Override
    public final void onIOException(final IOException ex) {
        BeldelinUtil.logd("Beldelin", ":initServer:" + ex.getMessage());
    }
    
    @Override
    public final void onMalformedURLException(final MalformedURLException ex) {
        BeldelinUtil.logd("Beldelin", ":initServer:" + ex.getMessage());
    }
}
