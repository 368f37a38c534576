package com.qihoo.gamecenter.sdk.common.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The result of one HTTP call as HttpExecutor hands it on: {"error_code":…,"error_msg":…,"content":…};
 * a content that is a JSON object is put in as that object, any other as text.
 */
public class JsonResult {

    public static String build(int code, String msg, String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("error_code", code);
            json.put("error_msg", msg == null ? "" : msg);
            Object value = content == null ? "" : content;
            if (content != null && content.trim().startsWith("{")) {
                try {
                    value = new JSONObject(content);
                } catch (JSONException e) {
                    value = content;
                }
            }
            json.put("content", value);
        } catch (JSONException e) {
            Log2.error("JsonResult", "build error!", e);
        }
        return json.toString();
    }
}
