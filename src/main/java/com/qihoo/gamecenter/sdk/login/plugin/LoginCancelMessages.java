/*
 * JSON reply for a cancelled login; DimenConst.useErrnoKeys, read once at class load, picks
 * errno/errmsg or error_code/error_msg keys.
 */
package com.qihoo.gamecenter.sdk.login.plugin;

import com.qihoo.gamecenter.sdk.login.plugin.util.DimenConst;

public class LoginCancelMessages {
    public static final String cancelJson;

    static {
        if (DimenConst.useErrnoKeys) {
            cancelJson = "{\"errno\":-1, \"errmsg\":\"登录取消\"}";
        } else {
            cancelJson = "{\"error_code\":-1, \"error_msg\":\"登录取消\"}";
        }
    }
}
