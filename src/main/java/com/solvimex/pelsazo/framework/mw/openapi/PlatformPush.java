/*
 * Push facade that hands topic tags, and the start request with its Activity, straight to the
 * shared wrapper without checks.
 */
package com.solvimex.pelsazo.framework.mw.openapi;

import android.app.Activity;

/**
 * 推送相关的API实现
 */
public final class PlatformPush extends PlatformBase implements IPlatformPush {

    @Override
    public final void setTags(String tags) {
    	platformWrapper.setPushTags(tags);
    }

    @Override
    public final void startWork(Activity activity) {
    	platformWrapper.startPushWork(activity);
    }

}
