/*
 * Runnable that invokes the login plugin's configured class and method with the wrapper's
 * loginBundle, printing any exception instead of passing it on.
 */
package com.solvimex.pelsazo.framework.mw.wrapper;

import com.solvimex.pelsazo.framework.middleware.callback.PluginLoader;

final class GameConfigTask implements Runnable{
	final PlatformBaseWrapper wrapper;

	GameConfigTask(PlatformBaseWrapper wrapper ) {
		this.wrapper = wrapper;
	}

	@Override
	public final void run() {
		try {
			PluginLoader.invokeWithBundle(wrapper.loginPlugin.getClassName(), wrapper.loginPlugin.getMethodName(), wrapper.loginBundle);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
