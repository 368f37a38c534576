package com.qihoo.gamecenter.sdk.support.misc;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.LayerHandler;

/**
 * Function 2083: the float menu's third item (for a logged-in player), whose page nothing in this SDK shows.
 * It installs no screen, so ContainerActivity ends the call with its error JSON.
 */
public class Function2083Layer implements LayerHandler {

    @Override
    public void run(ActivityControl activityControl, Intent intent) {
    }
}
