package com.taldelor.qihoo.layout;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.taldelor.api360.model.Room;
import com.taldelor.qihoo.ChatStyle;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.model.ChatMessage;

public class World extends LinearLayout implements ChatStyle,PageLifecycle {

	private ChatRoomLayout chatRoom;
	private ChatRoomManager roomData;
	private Chat chat;
	private TempTitle tempTitle;

	public World(Context context, TempTitle tempTitle,ChatRoomManager data, ChatRoomLayout chatRoom) {
		super(context);
		this.chatRoom = chatRoom;
		this.roomData = data;
		this.tempTitle = tempTitle;
		Title title = new Title(getContext(),tempTitle,roomData,chatRoom);
		title.setTitle("世界频道");
		title.setSearchBtn(true);
		addView(title, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		chat = new Chat(getContext(), roomData, chatRoom,title);
		addView(chat, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	public void onEvent(ChatMessage message, int event) {
		if(event == 1){
			chat.refreshList();
		}
	}
	
	@Override
	public void refresh() {
		if(roomData!=null){
			if(chat!=null){
				chat.setAds(roomData.getFeaturedAd());
			}
			chatRoom.getHistoryPanel().showRoomList();
			chatRoom.getOfficePanel().leaveChannel();
			chatRoom.getMyRoomPanel().exit();
			if(roomData.getWorldRoom()!=null){
				chat.setTarget(new Room(roomData.getWorldRoom().getRowId()));
				chat.setMsgList(roomData.getWorldMessages());
			}
			
		}		
	}
	@Override
	public void onHide() {
	}
	@Override
	public void onShow() {
	}

	@Override
	public void refreshChat() {
		if(chat!=null){
			chat.notifyAdapter();
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		chatRoom.resetTitles();
		return super.onTouchEvent(event);
	}
	
}
