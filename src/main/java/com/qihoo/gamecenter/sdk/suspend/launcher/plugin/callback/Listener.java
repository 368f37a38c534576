package com.qihoo.gamecenter.sdk.suspend.launcher.plugin.callback;

import android.content.Context;

import com.qihoo.gamecenter.sdk.suspend.check.ForegroundRecord;

/**
 * Told the float switch status the server gave for the game in front.
 */
public interface Listener {
    void run(int resultCode, ForegroundRecord record, Context context);
}
