package com.beldelin.platform.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class AsyncRequestThread extends Thread {
    private final String val$url;
    private final String val$method;
    private final Beldelin.RequestListener val$listener;
    private final Bundle val$params;
    
    AsyncRequestThread(final String val$url, final String val$method, final Bundle val$params, final Beldelin.RequestListener val$listener) {
        this.val$url = val$url;
        this.val$method = val$method;
        this.val$params = val$params;
        this.val$listener = val$listener;
    }
    
    @Override
    public final void run() {
        try {
            final String openUrl = BeldelinUtil.openUrl(this.val$url, this.val$method, this.val$params, "");
            this.val$listener.onComplete(openUrl);
        }
        catch (FileNotFoundException ex) {
            BeldelinUtil.logd("Beldelin", ":onFileNotFoundException:" + ex.getMessage());
            this.val$listener.onFileNotFoundException(ex);
        }
        catch (MalformedURLException ex2) {
            BeldelinUtil.logd("Beldelin", ":MalformedURLException:" + ex2.getMessage());
            this.val$listener.onMalformedURLException(ex2);
        }
        catch (IOException ex3) {
            BeldelinUtil.logd("Beldelin", ":IOException:" + ex3.getMessage());
            this.val$listener.onIOException(ex3);
        }
    }
}
