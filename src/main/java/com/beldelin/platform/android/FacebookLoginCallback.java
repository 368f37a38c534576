/*
 * Finishes a Facebook-based login on the server side. The response is parsed into a
 * BeldelinEntity, and on success the Facebook token cached in local preferences is copied into
 * BeldelinConf. The result then goes through the listener returned by Beldelin.wrapLoginListener;
 * transport failures bypass that wrapper.
 */
package com.beldelin.platform.android;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

final class FacebookLoginCallback implements Beldelin.RequestListener {
    private final Beldelin.LoginListener loginListener;
    private final Context context;
    
    FacebookLoginCallback(final Context context, final Beldelin.LoginListener loginListener) {
        this.context = context;
        this.loginListener = loginListener;
    }
    
    @Override
    public final void onComplete(final String s) {
        final BeldelinEntity beldelinEntity = new BeldelinEntity(s);
        if (beldelinEntity.getRetCode() == 0) {
            // Copying happens before the listener runs, so code reacting to the login can already
            // read the token; a missing preference gives an empty string.
            BeldelinConf.setParam("fbtoken", this.context.getSharedPreferences("FacebookSdk", Context.MODE_PRIVATE).getString("fbtoken", ""));
        }
        Beldelin.wrapLoginListener(this.context, this.loginListener).onComplete(beldelinEntity.getRetCode(), beldelinEntity.getRetMsg(), beldelinEntity);
    }
    
    @Override
    public final void onFileNotFoundException(final FileNotFoundException ex) {
        // Failures reach the caller's listener directly, with codes -3, -2 and -4 and a null
        // entity.
        this.loginListener.onComplete(-3, "Connect network failure. Please try again.", null);
    }
    
    @Override
    public final void onIOException(final IOException ex) {
        this.loginListener.onComplete(-2, "Connect network failure. Please try again.", null);
    }
    
    @Override
    public final void onMalformedURLException(final MalformedURLException ex) {
        this.loginListener.onComplete(-4, "Connect network failure. Please try again.", null);
    }
}
