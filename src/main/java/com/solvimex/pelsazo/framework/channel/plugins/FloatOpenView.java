/*
 * Expanded floating panel. It inflates a host-supplied layout by resource name, records its
 * declared size in static fields, and wires the user-center, back and logout buttons to their
 * listener classes.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * [浮动窗口打开的视图<br/>
 * 
 */
public final class FloatOpenView extends LinearLayout {

	/**
	 * 大悬浮窗口布局宽
	 */
	public static int width;

	/**
	 * 大悬浮窗口布局高
	 */
	public static int height;

	public FloatOpenView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(getResourceId(context, "layout", "sdk_framework_channel_float_open"), this);
		// The sizes are static, so the most recently constructed panel sets them for every reader.
		View view = findViewById(getResourceId(context, "id", "sdk_framework_channel_float_open_layout"));
		width = view.getLayoutParams().width;
		height = view.getLayoutParams().height;
		
		/*用户中心*/
		Button userCenterBtn = (Button) findViewById(getResourceId(context, "id", "sdk_framework_channel_float_usercenter"));
		
		Button backBtn       = (Button) findViewById(getResourceId(context, "id", "sdk_framework_channel_float_back"));
		
		/*注销*/
		Button logoutBtn     = (Button) findViewById(getResourceId(context, "id", "sdk_framework_channel_float_logout"));
		
		// All three button ids must exist in the layout, or findViewById returns null and this
		// call throws.
		userCenterBtn.setOnClickListener(new UserCenterClickListener(this,context));
		backBtn.setOnClickListener(new BackClickListener(this,context));
		logoutBtn.setOnClickListener(new LogoutClickListener(this,context));
		
		
	}

	/**
	 * 获取 布局文件等 资源
	 * 
	 * @param context
	 * @param resType
	 *            资源类型："layout", "id", "drawable"
	 * @param resName
	 *            资源在 装端中的名字
	 */
	private int getResourceId(Context context, String resType, String resName) {
		// Returns 0 when the name is not found in the host package.
		return getResources().getIdentifier(resName, resType, context.getPackageName());
	}

}
