package com.zenvono.pay.view.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

/**
 * 以自定义视图显示的提示(登录后的欢迎提示)
 */
public final class ViewToast {

	public static Toast make(Activity activity, View view) {
		Toast toast = new Toast(activity);
		toast.setView(view);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		return toast;
	}
}
