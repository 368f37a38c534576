package com.sellerex.titan;

import android.content.Context;
import android.widget.RelativeLayout;

// Full-screen layout of the soft keyboard's dialog; its touches go on to the game view
final class InputContainer extends RelativeLayout
{
	InputContainer(Context context)
	{
		super(context);
	}
}
