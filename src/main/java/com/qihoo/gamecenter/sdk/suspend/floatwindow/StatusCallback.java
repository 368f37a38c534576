/*
 * Receives the status Task's answer for FloatWindowManager: result 0 saves status as the persisted
 * float switch, and every result, even a failed one, copies status into LocalService.state.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow;

import android.content.Context;

import com.qihoo.gamecenter.sdk.suspend.check.LocalService;
import com.qihoo.gamecenter.sdk.suspend.prefs.FloatPreferences;
import com.qihoo.gamecenter.sdk.suspend.request.StatusListener;

class StatusCallback implements StatusListener {

    final FloatWindowManager manager;
    final Context context;

    StatusCallback(FloatWindowManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onStatusResult(int result, String message, int status) {
        if (0 == result) {
            FloatPreferences.setSwitch(context, status);
        }
        LocalService.state = status;
    }
}
