package com.taldelor.qihoo.layout;

import android.content.DialogInterface;

final class DissolveConfirmListener implements DialogInterface.OnClickListener  {
	DissolveClickListener parent;
	DissolveConfirmListener(DissolveClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		parent.room.chatRoom.showLoading();
		(new Thread(new DissolveRunnable(this))).start(); // 会话处理
	}
}
