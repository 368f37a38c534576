package com.qihoo.gamecenter.sdk.common.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result of one HTTP call as HttpExecutor hands it on: {"error_code":…,"error_msg":…,"content":…}.
 */
public class JsonResult {

    public static String build(int code, String msg, String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("error_code", code);
            json.put("error_msg", msg == null ? "" : msg);
            json.put("content", content == null ? "" : content);
        } catch (JSONException e) {
            Log2.error("JsonResult", "build error!", e);
        }
        return json.toString();
    }
}
