/*
 * Decodes a server-list reply. After the JSON is read, a code 0 reply carries zlib-compressed data
 * that BeldelinUtil.unZlib expands, and when parseList is set that text is also parsed into
 * BeldelinServerListEntity items. The listener gets the code, message, parsed list and raw text;
 * with parseList false, the list stays empty and only the raw text is filled.
 */
package com.beldelin.platform.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.json.JSONObject;

final class ServerListCallback implements Beldelin.RequestListener {
    private final Beldelin.GetServerListListener listener;
    private final boolean parseList;
    
    ServerListCallback(final boolean parseList, final Beldelin.GetServerListListener listener) {
        this.parseList = parseList;
        this.listener = listener;
    }
    
    @Override
    public final void onComplete(final String s) {
        // When the JSON parses but carries a non-zero code, the listener gets that code and
        // message, plus the empty list and empty raw string set up here.
        int n = 0;
        String retMsg = "success";
        String s2 = "";
        final BeldelinServerListEntity beldelinServerListEntity = new BeldelinServerListEntity();
        ArrayList<BeldelinServerListEntity> parse = new ArrayList<BeldelinServerListEntity>();
        try {
            final JSONObject jsonObject = BeldelinUtil.parseJson(s);
            n = jsonObject.getInt("retcode");
            retMsg = jsonObject.getString("retmsg");
            if (n == 0) {
                s2 = BeldelinUtil.unZlib(jsonObject.optString("data"));
                // A null from unZlib skips parsing, so the listener then gets an empty list and a
                // null raw string.
                if (s2 != null && this.parseList) {
                    parse = beldelinServerListEntity.parse(s2);
                }
            }
        }
        catch (Exception ex) {
            BeldelinUtil.logd("Beldelin", ":getServerList error:" + ex.getMessage());
            // Any parse or decompression error is reported like an I/O failure, -2, but with an
            // empty list rather than null; the raw string keeps whatever was decoded before the
            // error.
            n = -2;
            retMsg = "Connect network failure. Please try again.";
        }
        this.listener.onComplete(n, retMsg, parse, s2);
    }
    
    @Override
    public final void onFileNotFoundException(final FileNotFoundException ex) {
        BeldelinUtil.logd("Beldelin", ":getServerList:" + ex.getMessage());
        // Transport failures pass a null list and an empty raw string, so the listener must handle
        // both null and empty lists.
        this.listener.onComplete(-3, "Connect network failure. Please try again.", null, "");
    }
    
    @Override
    public final void onIOException(final IOException ex) {
        BeldelinUtil.logd("Beldelin", ":getServerList:" + ex.getMessage());
        this.listener.onComplete(-2, "Connect network failure. Please try again.", null, "");
    }
    
    @Override
    public final void onMalformedURLException(final MalformedURLException ex) {
        BeldelinUtil.logd("Beldelin", ":getServerList:" + ex.getMessage());
        this.listener.onComplete(-4, "Connect network failure. Please try again.", null, "");
    }
}
