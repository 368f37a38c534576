package com.beldelin.platform.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class InitAdCallback implements Beldelin.RequestListener {
    @Override
    public final void onComplete(final String s) {
        BeldelinUtil.logd("Beldelin", ":initAd:onComplete:" + s);
    }
    
    @Override
    public final void onFileNotFoundException(final FileNotFoundException ex) {
        BeldelinUtil.logd("Beldelin", ":initAd:" + ex.getMessage());
    }
    
    @Override
    public final void onIOException(final IOException ex) {
        BeldelinUtil.logd("Beldelin", ":initAd:" + ex.getMessage());
    }
    
    @Override
    public final void onMalformedURLException(final MalformedURLException ex) {
        BeldelinUtil.logd("Beldelin", ":initAd:" + ex.getMessage());
    }
}
