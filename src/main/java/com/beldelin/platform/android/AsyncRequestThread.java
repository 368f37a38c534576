/*
 * Runs one HTTP request on its own thread once started and reports the outcome to a request
 * listener. BeldelinUtil.openUrl sends the stored URL, method and parameters, and the response
 * body goes to onComplete. Each of three failure kinds is logged and sent to its own listener
 * method. The listener is called on this worker thread, not on the thread that started it.
 */
package com.beldelin.platform.android;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class AsyncRequestThread extends Thread {
    private final String url;
    private final String method;
    private final Beldelin.RequestListener listener;
    private final Bundle params;
    
    AsyncRequestThread(final String url, final String method, final Bundle params, final Beldelin.RequestListener listener) {
        this.url = url;
        this.method = method;
        this.params = params;
        this.listener = listener;
    }
    
    @Override
    public final void run() {
        try {
            final String openUrl = BeldelinUtil.openUrl(this.url, this.method, this.params, "");
            this.listener.onComplete(openUrl);
        }
        catch (FileNotFoundException ex) {
            BeldelinUtil.logd("Beldelin", ":onFileNotFoundException:" + ex.getMessage());
            this.listener.onFileNotFoundException(ex);
        }
        catch (MalformedURLException ex2) {
            BeldelinUtil.logd("Beldelin", ":MalformedURLException:" + ex2.getMessage());
            this.listener.onMalformedURLException(ex2);
        }
        catch (IOException ex3) {
            BeldelinUtil.logd("Beldelin", ":IOException:" + ex3.getMessage());
            this.listener.onIOException(ex3);
        }
    }
}
