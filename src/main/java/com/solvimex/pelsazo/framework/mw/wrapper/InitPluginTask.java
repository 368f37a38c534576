/*
 * Runnable, posted to the UI thread by initPlugins, that initializes one plugin through
 * PluginLoader with the init bundle built for it.
 */
package com.solvimex.pelsazo.framework.mw.wrapper;

import android.os.Bundle;

import com.solvimex.pelsazo.framework.middleware.callback.PluginLoader;
import com.solvimex.pelsazo.framework.mw.entity.Plugin;

final class InitPluginTask implements Runnable{
	/**插件信息*/
	private final Plugin pluginInfo;
	/**初始化参数*/
	private final Bundle bundle;

	InitPluginTask(PlatformBaseWrapper wrapper,Plugin plugin, Bundle bundle) {
		this.pluginInfo = plugin;
		this.bundle = bundle;
	}

	@Override
	public final void run() {
		// The activity and platform callback are read from the wrapper's static fields when run
		// executes, not when the task is built.
		PluginLoader.initPlugin(this.pluginInfo.getClassName(),this.pluginInfo.getInstanceMethod(), this.pluginInfo.getInstanceType(),
				this.pluginInfo.getInitMethod(), PlatformBaseWrapper.currentActivity,
				this.bundle, PlatformBaseWrapper.callBack);
	}
}
