package com.qihoo.gamecenter.sdk.common.http;

import org.apache.http.HttpResponse;

/**
 * Turns an HTTP response (and its status code) into the text HttpExecutor hands on.
 */
public interface ResponseHandler {
    String handle(HttpResponse response, int statusCode);
}
