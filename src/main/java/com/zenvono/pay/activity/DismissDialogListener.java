/*
 * Dismisses the dialog whose button was pressed, whatever button index arrives; the welfare
 * reference is only stored.
 */
package com.zenvono.pay.activity;

import android.content.DialogInterface;

/**
 * 关闭对话框按钮监听
 * 
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

	final AFWelfare welfare;

	DismissDialogListener(AFWelfare welfare) {
		super();
		this.welfare = welfare;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
	}

}
