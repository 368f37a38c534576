/*
 * Click handler for the panel's back button: through FloatWindowManager it hides the small
 * floating view and then shows the floating view, using the context given at construction.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

import android.content.Context;
import android.view.View;

final class BackClickListener implements View.OnClickListener {
	
	final FloatOpenView owner;
	private final Context context;

	BackClickListener(FloatOpenView owner,Context context){
		
		this.owner = owner;
		this.context = context;
	}
	
	@Override
	public final void onClick(View v) {
		FloatWindowManager.dismissSmallFloatView(context);		
		FloatWindowManager.showFloatView(context);
	}
}
