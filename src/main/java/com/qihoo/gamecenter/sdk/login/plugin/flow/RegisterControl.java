/*
 * Ties the activity lifecycle to RegisterPlugin. On create it has the plugin build its
 * registration layout and then show it. A back press goes to that layout first and reaches the
 * base handler only when the layout returns false, so onCreateControl must have set mainLayout
 * before any back press.
 */
package com.qihoo.gamecenter.sdk.login.plugin.flow;

import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.login.plugin.ActivityControlBase;

class RegisterControl extends ActivityControlBase {
    final RegisterPlugin plugin;

    public RegisterControl(RegisterPlugin plugin, ActivityControl activity) {
        super(activity);
        this.plugin = plugin;
    }

    @Override
    public void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);
        plugin.createMainLayout();
        plugin.showMainLayout();
    }

    @Override
    public void onBackPressedControl() {
        boolean status = plugin.mainLayout.onBackPressed();
        if (!status) {
            super.onBackPressedControl();
        }
    }

    @Override
    public void onDestroyControl() {
        super.onDestroyControl();
    }

    @Override
    public void onPauseControl() {
        super.onPauseControl();
    }
}
