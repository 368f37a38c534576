package com.qihoo.gamecenter.sdk.common;

import android.content.Intent;

/**
 * A function shown on the host Activity.
 */
public interface LayerHandler {

    void run(ActivityControl activityControl, Intent intent);
}
