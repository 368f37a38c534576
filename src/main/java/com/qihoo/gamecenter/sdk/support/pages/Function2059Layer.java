package com.qihoo.gamecenter.sdk.support.pages;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.LayerHandler;

/**
 * Function 2059: a support page of which nothing in this SDK shows the content. It installs no screen, so
 * ContainerActivity ends the call with its error JSON.
 */
public class Function2059Layer implements LayerHandler {

    @Override
    public void run(ActivityControl activityControl, Intent intent) {
    }
}
