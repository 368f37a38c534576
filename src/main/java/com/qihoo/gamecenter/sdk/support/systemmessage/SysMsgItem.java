package com.qihoo.gamecenter.sdk.support.systemmessage;

import org.json.JSONObject;

/**
 * One system message: id, title, content, time (as the server writes it) and whether the player has read it.
 */
public class SysMsgItem {
    public String id;
    public String title;
    public String content;
    public String time;
    public boolean read;

    public void parse(JSONObject json) {
        id = json.optString("id");
        title = json.optString("title");
        content = json.optString("content");
        time = json.optString("time");
        read = json.optInt("read", 0) == 1;
    }
}
