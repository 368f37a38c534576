package com.qihoo.gamecenter.sdk.login.plugin.account;

import android.app.Activity;
import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.AppInfo;

import org.json.JSONObject;

/**
 * Receives the text a login API call answered; onError gets the HTTP layer's error envelope.
 */
public abstract class TextResultCallback implements ResultCallback {
    private String text;

    @Override
    public void onResult(String text, Context context) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void onError(JSONObject error, Context context) {
    }

    protected void showToast(final Context context, final int code, final String message, final boolean longTime) {
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AppInfo.showMessage(activity, code, message, longTime);
                }
            });
        }
    }
}
