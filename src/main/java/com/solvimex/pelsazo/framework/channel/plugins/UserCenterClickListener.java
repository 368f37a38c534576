/*
 * Click handler for the panel's user-center button: hides the small floating view through
 * FloatWindowManager, then opens the core SDK's user center with an empty Bundle and a null
 * callback.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.velvevo.sdk.standard.core.PelsaZoCore;

final class UserCenterClickListener implements View.OnClickListener {
	
	final FloatOpenView owner;
	private final Context context;

	UserCenterClickListener(FloatOpenView owner,Context context){
		this.owner = owner;
		this.context = context;
	}

	@Override
	public final void onClick(View v) {
		FloatWindowManager.dismissSmallFloatView(context);		
		Bundle bundle = new Bundle(); 
	    PelsaZoCore.getInstance().userCenter(bundle, null);

	}
}
