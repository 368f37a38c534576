/*
 * Forwards a launch event to EventBroadcasts.sendStatEvent, passing the package before the event
 * name.
 */
package com.qihoo.gamecenter.sdk.suspend.launcher;

import android.content.Context;

import com.qihoo.gamecenter.sdk.suspend.check.EventBroadcasts;

public class SuspendHelper {
	public static void launch(String event, String pkg, Context context){
		EventBroadcasts.sendStatEvent(pkg, event, context); 
	}
}
