/*
 * Reads a whole response body into a string for HttpExecutor, using HttpHelper to open and read
 * the entity stream.
 */
package com.qihoo.gamecenter.sdk.common.http;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;

import com.qihoo.gamecenter.sdk.common.util.Log2;

public final class StringResponseHandler implements ResponseHandler {

    @Override
    public final String handle(HttpResponse response, int HttpStatusCode) {
        String retjson = null;
        if (response != null) {
            InputStream is = null;
            try {
                is = HttpHelper.getInputStream(response.getEntity());
                retjson = HttpHelper.readString(is);
            } catch (Exception e) {
                Log2.error("HttpExecutor", e.toString());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Log2.error("HttpExecutor", e.toString());
                    }
                }
            }
        }
        return retjson;
    }
}
