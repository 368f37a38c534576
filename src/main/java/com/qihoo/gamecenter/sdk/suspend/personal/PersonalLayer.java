package com.qihoo.gamecenter.sdk.suspend.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.LayerHandler;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.suspend.prefs.FloatPreferences;

/**
 * The personal centre of the float menu (function 2081): the logged-in account; opening it clears the
 * menu's red point for the game.
 */
public class PersonalLayer implements LayerHandler {
    Activity activity;

    @Override
    public void run(ActivityControl control, Intent intent) {
        activity = (Activity) control;
        ((ActivityControllable) activity).setActivityControl(new BaseActivityControl(control) {
            @Override
            public void onCreateControl(Bundle savedInstanceState) {
                super.onCreateControl(savedInstanceState);
                FloatPreferences.setRedPoint(activity, activity.getPackageName(), false);
                LinearLayout root = new LinearLayout(activity);
                root.setOrientation(LinearLayout.VERTICAL);
                TextView account = new TextView(activity);
                account.setText("360\u5E10\u53F7\uFF1A" + LoginHelper.getUserName());
                root.addView(account);
                activity.setContentView(root);
            }
        });
    }
}
