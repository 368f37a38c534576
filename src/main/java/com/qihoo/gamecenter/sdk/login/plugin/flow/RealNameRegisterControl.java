/*
 * Builds and manages the real-name registration screen for RealNameRegisterPlugin. onCreateControl
 * fills the plugin's rootLayout and mainLayout: a centred full-screen linear layout holding a
 * scroll view that wraps a 320 dp wide registration layout. Back presses go to the main layout
 * first and reach the base handler only when it declines them. On destroy, callers outside the SDK
 * get a null callback and the activity finishes; internal callers get neither.
 */
package com.qihoo.gamecenter.sdk.login.plugin.flow;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.ActivityControlBase;
import com.qihoo.gamecenter.sdk.login.plugin.register.realname.RealNameRegisterMainLayout;

class RealNameRegisterControl extends ActivityControlBase {

    final RealNameRegisterPlugin plugin;

    public RealNameRegisterControl(RealNameRegisterPlugin plugin,
                                   ActivityControl activity) {
        super(activity);
        this.plugin = plugin;
    }

    @Override
    public void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);

        // 初始化View
        plugin.rootLayout = new LinearLayout(plugin.activity);

        LinearLayout.LayoutParams lpRootLayout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        plugin.rootLayout.setLayoutParams(lpRootLayout);

        plugin.rootLayout.setGravity(Gravity.CENTER);

        plugin.activity.setContentView(plugin.rootLayout);

        // 320 dp is converted to pixels for the device density, for example 640 px at density 2.0.
        int mainLayoutWidth = AppInfo.dpToPx(plugin.activity, 320.0F);
        LinearLayout.LayoutParams lpMainLayout = new LinearLayout.LayoutParams(
                mainLayoutWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        plugin.mainLayout = new RealNameRegisterMainLayout(plugin.activity,
                plugin.intent);
        plugin.mainLayout.setLayoutParams(lpMainLayout);

        // The form sits in a scroll view so it can still be scrolled when the resized window is
        // shorter than the form.
        ScrollView scrollView = new ScrollView(plugin.activity);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.addView(plugin.mainLayout);

        plugin.rootLayout.addView(scrollView);

        // Adjust-resize shrinks the window when the keyboard appears, and the keyboard starts
        // hidden.
        plugin.activity.getWindow().setSoftInputMode(
                LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                        | LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onActivityResultControl(int requestCode, int resultCode,
                                        Intent data) {
        super.onActivityResultControl(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressedControl() {
        // True when the main layout used the press itself.
        boolean status = plugin.mainLayout.onBackPressed();
        if (status) {
            // the layout handled the back press
        } else {
            super.onBackPressedControl();
        }
    }

    @Override
    public void onDestroyControl() {
        super.onDestroyControl();

        // The flag defaults to false, so a missing extra counts as an external call that gets the
        // callback and finish.
        boolean is_from_in_sdk = plugin.intent.getBooleanExtra(
                "is_internal_invoke", false);
        if (!is_from_in_sdk) {
            ((ActivityControllable) plugin.activity).execCallback(null);
            plugin.activity.finish();
        }

        // The function code is logged as -1 when the extra is absent.
        Logger.debug("TRACE_ACCOUNT",
                "实名注册接口结束<<<FUNCTION_CODE="
                        + plugin.intent.getIntExtra("function_code", -1));
    }

    @Override
    public void onPauseControl() {
        super.onPauseControl();
    }
}
