package com.qihoo.gamecenter.sdk.login.plugin.http;

import com.qihoo.gamecenter.sdk.common.http.ResponseHandler;
import com.qihoo.gamecenter.sdk.common.http.StringResponseHandler;

import org.apache.http.HttpResponse;

/**
 * Reads the body as text and keeps the HTTP status code.
 */
class ResponseStatus implements ResponseHandler {
    int statusCode = -1;

    @Override
    public String handle(HttpResponse response, int statusCode) {
        this.statusCode = statusCode;
        return new StringResponseHandler().handle(response, statusCode);
    }
}
