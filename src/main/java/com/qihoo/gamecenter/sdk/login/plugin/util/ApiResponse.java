package com.qihoo.gamecenter.sdk.login.plugin.util;

import org.json.JSONObject;

/**
 * A 360 server answer: the raw body, its plain text (decrypted where it came encrypted) and that text as JSON.
 */
public class ApiResponse {
    public String raw;
    public String text;
    public JSONObject json;
    public int errno = -1;

    public String toText() {
        return text;
    }

    public String getErrorMsg() {
        return json == null ? text : json.optString("errmsg", text);
    }
}
