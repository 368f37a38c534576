/*
 * Host entry point for offline login. It stores the intent, which OfflineLoginControl reads to
 * choose its result, and installs that control on the activity. An exception while installing is
 * only logged, leaving the activity without this control.
 */
package com.qihoo.gamecenter.sdk.login.plugin.flow;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.LayerHandler;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;

public class OfflineLoginPlugin implements LayerHandler {
    /**
     * Null until run; the control treats a null intent as having no function code.
     */
    Intent intent = null;
    private static final String TAG = "Plugin.OfflineLoginLayer";

    public OfflineLoginPlugin() {
    }

    @Override
    public void run(ActivityControl activity, Intent intent) {
        this.intent = intent;
        Logger.debug(TAG, "run entry!");
        Activity activity_base = (Activity) activity;
        try {
            ((ActivityControllable) activity_base)
                    .setActivityControl(new OfflineLoginControl(this,
                            (ActivityControl) activity_base));
        } catch (Exception e) {
            Logger.error(TAG, "set control in run error!", e);
        }
    }
}
