/*
 * Sets up the quick registration screen. run stores the activity and intent, applies the requested
 * orientation and installs a RegisterControl, which later calls createMainLayout and then
 * showMainLayout. createMainLayout has to come first, because showMainLayout places the stored
 * mainLayout inside a scroll view.
 */
package com.qihoo.gamecenter.sdk.login.plugin.flow;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.LayerHandler;
import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterMainLayout;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

public class RegisterPlugin implements LayerHandler {
    private Activity activity;
    private Intent intent;

    RegisterMainLayout mainLayout;

    public RegisterPlugin() {
    }

    final void createMainLayout() {
        mainLayout = new RegisterMainLayout(activity, intent);
    }

    final void showMainLayout() {
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        scrollView.addView(mainLayout);
        // The content is 320 dp wide in pixels, wraps its height and is centred in the window, for
        // example 960 px wide at density 3.0.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                SdkInfo.dpToPx(activity, 320.0F),
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        activity.setContentView(scrollView, lp);
    }

    @Override
    public void run(ActivityControl activity, Intent intent) {
        this.activity = (Activity) activity;
        this.intent = intent;
        // Orientation defaults to true when "screen_orientation" is missing.
        SdkInfo.setScreenOrientation(this.intent.getExtras().getBoolean(
                "screen_orientation", true), this.activity);
        try {
            ((ActivityControllable) this.activity)
                    .setActivityControl(new RegisterControl(this, activity));
        } catch (Exception e) {
            // A failure to install the control is only logged, so no registration layout is ever
            // created.
            Logger.error("Register", "set control in run error!", e);
        }
    }
}
