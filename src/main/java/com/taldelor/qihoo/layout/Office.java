/*
 * Shows the list of official rooms and, once one is picked, swaps that list for a Chat bound to
 * the room. refreshList refills the adapter from session.getOfficeRooms(). enterChannel releases
 * the history and own-room pages, joins the room, and records it both as currentChannel and as the
 * shared ChatRoomLayout.currentRoom. leaveChannel reverses this only while the session's joined
 * room is still that channel. refresh rebuilds the list and re-enters an already joined OFFICE
 * room.
 */
package com.taldelor.qihoo.layout;

import android.content.Context;
import android.graphics.Color;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taldelor.api360.utils.Logger;
import com.taldelor.qihoo.ChatStyle;
import com.taldelor.qihoo.ResourceLoader;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.model.ChatMessage;
import com.taldelor.qihoo.model.Room;
import com.taldelor.qihoo.model.RoomType;

import java.util.ArrayList;
import java.util.List;

public class Office extends LinearLayout implements ChatStyle, PageLifecycle {
	private Title title;
	ChatRoomLayout chatRoom;
	private ResourceLoader drawableLoader = new ResourceLoader();

	private ChatRoomManager session;
	private ListView list;
	private ArrayAdapter adapter;
	private Chat chat;

	public Office(Context context, ChatRoomLayout chatRoom, ChatRoomManager session) {
		super(context);

		this.chatRoom = chatRoom;
		this.session = session;
		title = new Title(getContext(), this.chatRoom.getSearchTitle(), this.session, this.chatRoom);
		title.setTitle("官方聊天室");
		title.setSearchBtn(true);
		this.addView(title, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		chat = new Chat(getContext(), this.session, this.chatRoom, title);
		this.addView(chat, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		chat.setVisibility(GONE);

		list = new ListView(getContext());
		addView(list, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		list.setScrollingCacheEnabled(false);
		list.setCacheColorHint(Color.TRANSPARENT);
		list.setDivider(drawableLoader.getDrawable(getContext(), "line.png"));
		list.setOnTouchListener(new OfficeTouchListener(this));
		List clist = new ArrayList();
		// The adapter starts on an empty list and is filled by refreshList.
		adapter = new RoomListAdapter(this, getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, clist);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OfficeItemClickListener(this));

	}

	/**
	 * Clears before adding, so repeated calls never pile up duplicate rooms; an empty office list
	 * leaves the ListView empty.
	 */
	public void refreshList() {
		adapter.clear();
		List<Room> channels = session.getOfficeRooms();
		for (Room c : channels) {
			adapter.add(c);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void onEvent(ChatMessage message, int event) {
		// Only event code 1 refreshes the chat.
		if (event == 1) {
			chat.refreshList();
		}
	}

	public void enterChannel(Room c) {
		// Other pages are released first: history is reset, and MyRoom.exit leaves only if that
		// page's room is the one joined.
		chatRoom.getHistoryPanel().reset();
		chatRoom.getMyRoomPanel().exit();
		if (this.chat != null) {
			this.chat.setAds(session.getFeaturedAd());
		}

		ChatRoomLayout.currentRoom = c;
		title.setBackBtn(true, new OfficeClickListener(this));
		title.setTitle(c.getName());
		list.setVisibility(GONE);
		chat.setVisibility(VISIBLE);
		// Member count 2 is set on the room before joinRoom; MyRoom uses 4.
		c.setMemberCount(2);
		session.joinRoom(c);

		chat.setTarget(new com.taldelor.api360.model.Room(c.getRowId()));
		chat.setMsgList(session.getRoomMessages());
		// Remembered so leaveChannel can compare it with the session's joined room.
		this.currentChannel = c;
	}

	private Room currentChannel;

	/**
	 * When no room is joined, or the joined row id differs, the title, list and chat are left
	 * exactly as they are.
	 */
	public void leaveChannel() {
		if (currentChannel != null) {
			if (session.getJoinedRoom() == null) {
				return;
			}

			if (currentChannel.getRowId().equals(session.getJoinedRoom().getRowId())) {
				Logger.write("", "offic leave");
				session.leaveRoom();
				title.setBackBtn(false, null);
				list.setVisibility(VISIBLE);
				chat.setVisibility(GONE);
				title.setTitle("官方聊天室");
				ChatRoomLayout.currentRoom = null;
				currentChannel = null;

				chatRoom.updateTabCounts();
			}
		}
	}

	@Override
	public void refresh() {
		refreshList();

		if (session.getJoinedRoom() == null) {
			return;
		}

		// Only an OFFICE room is re-entered, so a room joined from another page is left to that
		// page.
		if (session.getJoinedRoom().getType() == RoomType.OFFICE) {
			enterChannel(session.getJoinedRoom());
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
		if (chat != null) {
			chat.notifyAdapter();
		}
	}

}
