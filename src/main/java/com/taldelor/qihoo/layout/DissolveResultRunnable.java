package com.taldelor.qihoo.layout;

import android.widget.Toast;

import com.taldelor.qihoo.model.Room;

final class DissolveResultRunnable implements Runnable {
	private DissolveRunnable task;
	private final boolean success;
	DissolveResultRunnable(DissolveRunnable task, boolean success) {
		this.task = task;
		this.success = success;
	}
	
	@Override
	public final void run() {
		if (!success) { // 失败
			Toast.makeText(task.listener.parent.room.getContext(), "解散频道失败", Toast.LENGTH_SHORT).show();
			task.listener.parent.room.chatRoom.hideLoading();
		} else {
			if (task.listener.parent.room.nameInput != null) {
				task.listener.parent.room.nameInput.setText("");
			}
			
			task.listener.parent.room.exit();
			task.listener.parent.room.session.setCurrentRoom(new Room());
			task.listener.parent.room.chatRoom.hideLoading();
			ChatRoomLayout.selectedTab = 4;
			task.listener.parent.room.chatRoom.selectTab(4);
			task.listener.parent.room.refreshView();
		}
	}
}
