package com.qihoo.gamecenter.sdk.social.plugin.modules;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.LayerHandler;

/**
 * The prompt dialog (function 531) on the SDK's Activity: it installs DialogActivityControl, which shows
 * the dialog and answers "true" or "false".
 */
public class ModuleActivity implements LayerHandler {
    Activity activity;
    Intent intent;

    @Override
    public void run(ActivityControl activityControl, Intent intent) {
        this.activity = (Activity) activityControl;
        this.intent = intent;
        ((ActivityControllable) activityControl).setActivityControl(new DialogActivityControl(this, activityControl));
    }
}
