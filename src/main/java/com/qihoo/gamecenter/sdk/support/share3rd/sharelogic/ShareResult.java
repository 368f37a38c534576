package com.qihoo.gamecenter.sdk.support.share3rd.sharelogic;

import org.json.JSONObject;

/**
 * The outcome of a share: code 1 shared, 2 handed to the channel (SMS, clipboard), -1 failed; msg for the
 * game, toast for the player (none when empty).
 */
public class ShareResult {
    public final int code;
    public final String msg;
    public final String toast;

    private ShareResult(int code, String msg, String toast) {
        this.code = code;
        this.msg = msg;
        this.toast = toast;
    }

    public static ShareResult create(int code, String msg, String toast) {
        return new ShareResult(code, msg, toast);
    }

    /** {"code":…,"msg":…}, as the game gets it. */
    public String toJson() {
        try {
            return new JSONObject().put("code", code).put("msg", msg == null ? "" : msg).toString();
        } catch (Exception e) {
            return "{\"code\":-1}";
        }
    }
}
