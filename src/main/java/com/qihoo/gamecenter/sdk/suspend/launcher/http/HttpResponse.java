package com.qihoo.gamecenter.sdk.suspend.launcher.http;

import org.json.JSONObject;

/**
 * A float-window server answer: the body as the SDK's HTTP client hands it on ({"error_code","content"}).
 */
public class HttpResponse {
    public final String body;

    public HttpResponse(String body) {
        this.body = body;
    }

    /** The server's own JSON (the content); null when the call failed. */
    public JSONObject getJson() {
        try {
            JSONObject json = new JSONObject(body);
            return json.has("error_code") ? json.optJSONObject("content") : json;
        } catch (Exception e) {
            return null;
        }
    }
}
