/*
 * Stand-in for the Coolpad CoolCloud login bridge, outside code which no registry serves: it is disabled,
 * so the login screen never hands over to CoolCloud.
 */
package com.qihoo.gamecenter.sdk.login.plugin.coolcloud;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityControl;

public class CoolCloudManager {
    private static final CoolCloudManager instance = new CoolCloudManager();

    public static CoolCloudManager getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return false;
    }

    public void init(Context context) {
    }

    public int getFuncCode() {
        return 0;
    }

    public void login(ActivityControl control, Intent intent) {
    }
}
