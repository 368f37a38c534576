package com.taldelor.qihoo.layout;

import com.taldelor.qihoo.model.Room;

final class CreateRoomRunnable implements Runnable {
	final CreateRoomClickListener listener;
	private final String name;
	private final Room info;

	CreateRoomRunnable(CreateRoomClickListener listener, String name, Room info) {
		this.listener = listener;
		this.name = name;
		this.info = info;
	}
	
	@Override
	public final void run() {
		try {
			listener.room.session.createRoom(name, info);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.listener.room.chatRoom.post(new CreateRoomResultRunnable(this, info));
	}
}
