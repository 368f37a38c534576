/*
 * Fetches a user-code image from a URL on the thread that runs it. The whole body is read into
 * bytes and decoded as a bitmap into the shared Beldelin.cachedBitmap field. A body that does not
 * decode is read as a JSON reply, whose retcode and retmsg are passed on, and success reports 0
 * with the bitmap.
 */
package com.beldelin.platform.android;

import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

final class UserCodeTask implements Runnable {
    private final String url;
    private final Beldelin.GetUserCodeListener listener;
    
    UserCodeTask(final String url, final Beldelin.GetUserCodeListener listener) {
        this.url = url;
        this.listener = listener;
    }
    
    @Override
    public final void run() {
        try {
            final URLConnection openConnection = new URL(this.url).openConnection();
            // Timeouts are in milliseconds: 120000 gives two minutes to connect and 180000 gives
            // three minutes between reads.
            openConnection.setConnectTimeout(120000);
            openConnection.setReadTimeout(180000);
            openConnection.setRequestProperty("User-Agent", String.valueOf(System.getProperties().getProperty("http.agent")) + " Beldelin Android SDK Version:5.3.4");
            openConnection.connect();
            final InputStream inputStream = openConnection.getInputStream();
            byte[] stream = null;
            if (inputStream != null) {
                stream = BeldelinUtil.readStream(inputStream);
                if (stream != null) {
                    // decodeByteArray returns null for bytes that are not an image, which drives
                    // the JSON branch below.
                    Beldelin.cachedBitmap = BitmapFactory.decodeByteArray(stream, 0, stream.length);
                }
                inputStream.close();
            }
            // not an image: the server answered with a JSON error
            if (Beldelin.cachedBitmap == null) {
                // The bytes are decoded as UTF-8; if no stream was read, stream is null, the
                // String constructor throws, and the catch reports -1.
                final JSONObject jsonObject = BeldelinUtil.parseJson(new String(stream, "UTF-8"));
                this.listener.onComplete(jsonObject.getInt("retcode"), jsonObject.getString("retmsg"), null);
                return;
            }
            this.listener.onComplete(0, "Success", Beldelin.cachedBitmap);
        }
        catch (Exception obj) {
            BeldelinUtil.logd("Beldelin", "getUserCode IOException:" + obj.getMessage());
            // Any failure, whether network, JSON or decoding, gives -1 and a null bitmap.
            this.listener.onComplete(-1, "Connect network failure. Please try again.", null);
        }
    }
}
