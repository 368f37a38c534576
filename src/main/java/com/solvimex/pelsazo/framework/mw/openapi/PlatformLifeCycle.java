/*
 * Relays the host Activity's lifecycle events to plugins through the shared wrapper: events with
 * an argument pass it via callPluginWithObject, the others call notifyPlugins with just the event
 * name. No argument is checked, so a null Intent, Bundle or Configuration is passed through.
 */
package com.solvimex.pelsazo.framework.mw.openapi;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * 生命周期相关的API实现
 */
public final class PlatformLifeCycle extends PlatformBase implements IPlatformLifeCycle {

    /**
     * The core creates this with new; it keeps no state of its own.
     */
    protected PlatformLifeCycle() {
    }

    /**
     * 当系统配置参数进行更改时，该方法将被执行
     * @param newConfig
     */
    public final void onConfigurationChanged(Configuration newConfig)
    {
		platformWrapper.callPluginWithObject("onConfigurationChanged", newConfig);
    }
    
    public final void onDestroy()
    {
    	platformWrapper.notifyPlugins("onDestroy");
    }
    
    public final void onNewIntent(Intent intent)
    {
    	platformWrapper.callPluginWithObject("onNewIntent", intent);
    }
    
    public final void onPause()
    {
    	platformWrapper.notifyPlugins("onPause");
    }
    
    public final void onResume()
    {
    	platformWrapper.notifyPlugins("onResume");
    }
    
    public final void onSaveInstanceState(Bundle outState)
    {
    	platformWrapper.callPluginWithObject("onSaveInstanceState", outState);
    }
    
    public final void onStop()
    {
    	platformWrapper.notifyPlugins("onStop");
    }
}
