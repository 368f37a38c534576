package com.taldelor.qihoo.layout;

import android.app.AlertDialog;
import android.view.View;

final class DissolveClickListener implements View.OnClickListener {
	MyRoom room;
	DissolveClickListener(MyRoom room) {
		this.room = room;
	}
	
	@Override
	public final void onClick(View v) {
		AlertDialog.Builder b = new AlertDialog.Builder(room.getContext()).setTitle("确定要解散频道吗？");
		b.setNegativeButton("确定", new DissolveConfirmListener(this));
		b.setPositiveButton("取消", null);
		AlertDialog alert = b.create();
		alert.show();
	}
}
