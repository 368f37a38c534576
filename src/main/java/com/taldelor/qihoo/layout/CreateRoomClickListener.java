package com.taldelor.qihoo.layout;

import android.view.View;
import android.widget.Toast;

import com.taldelor.api360.utils.CharsetUtils;
import com.taldelor.qihoo.model.Room;

final class CreateRoomClickListener implements View.OnClickListener {
	MyRoom room;
	CreateRoomClickListener(MyRoom room) {
		this.room = room;
	}
	
	@Override
	public final void onClick(View v) {
		room.chatRoom.resetTitles();
		final String name = room.nameInput.getEditableText().toString();

		if(CharsetUtils.isBlank(name)){
			Toast.makeText(room.getContext(), "频道名不能为空", Toast.LENGTH_SHORT).show();
		}else{
			room.chatRoom.showLoading();
			final Room info = new Room();
			(new Thread(new CreateRoomRunnable(this,name,info))).start();
		}
	}
}
