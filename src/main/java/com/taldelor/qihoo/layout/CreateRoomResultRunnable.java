package com.taldelor.qihoo.layout;

import android.widget.Toast;

import com.taldelor.qihoo.model.Room;

final class CreateRoomResultRunnable implements Runnable {
	private CreateRoomRunnable task;
	private final Room info;
	CreateRoomResultRunnable(CreateRoomRunnable task, Room info) {
		this.task = task;
		this.info = info;
	}
	
	@Override
	public final void run() {
		if (info.getRowId() == null) { // 失败
			Toast.makeText(task.listener.room.getContext(), "创建频道失败", Toast.LENGTH_SHORT).show();
			task.listener.room.chatRoom.hideLoading();
		} else {
			task.listener.room.session.setCurrentRoom(info);
			task.listener.room.chatRoom.hideLoading();
			ChatRoomLayout.selectedTab = 4;
			task.listener.room.chatRoom.selectTab(4);
			task.listener.room.refreshView();
			if (task.listener.room.nameInput != null) {
				task.listener.room.nameInput.setText("");
			}
		}
	}
}
