package com.beldelin.platform.android;

import android.content.Context;

/**
 * 登录后的当前用户: 记下最后登录的用户(SharedPreferences "beldelin_sdk", last_uid / last_uname)
 */
public class BeldelinUser {
    private static BeldelinUser instance;

    public static synchronized BeldelinUser getInstance() {
        if (instance == null) {
            instance = new BeldelinUser();
        }
        return instance;
    }

    public void init(Context ctx) {
        ctx.getSharedPreferences("beldelin_sdk", Context.MODE_PRIVATE).edit()
                .putString("last_uid", Beldelin.getUserId())
                .putString("last_uname", Beldelin.getUname()).commit();
    }
}
