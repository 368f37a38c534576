package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.content.Context;

/**
 * Receives the text a login API call answered.
 */
public interface ResultCallback {
    void onResult(String text, Context context);
}
