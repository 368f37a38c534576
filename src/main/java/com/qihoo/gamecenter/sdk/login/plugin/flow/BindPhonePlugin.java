/*
 * Host entry point for phone binding. It stores the activity and intent, applies the requested
 * screen orientation (default true), requests a window without a title and installs a
 * BindPhoneControl on the activity. The control reads the stored activity and intent later, so run
 * has to complete before its callbacks fire.
 */
package com.qihoo.gamecenter.sdk.login.plugin.flow;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.LayerHandler;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

public class BindPhonePlugin implements LayerHandler {
    Activity activity;
    Intent intent;

    public BindPhonePlugin() {
    }

    @Override
    public void run(ActivityControl activity, Intent intent) {
        this.activity = (Activity) activity;
        this.intent = intent;
        SdkInfo.setScreenOrientation(this.intent.getExtras().getBoolean(
                "screen_orientation", true), this.activity);
        this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            ((ActivityControllable) this.activity)
                    .setActivityControl(new BindPhoneControl(this,
                            activity));
        } catch (Throwable e) {
            Logger.error("", "set control in run error!", e);
            e.printStackTrace();
        }
    }
}
