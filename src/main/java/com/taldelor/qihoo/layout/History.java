/*
 * Keeps a history of visited rooms in a RecordCache keyed by the session's app key and user id,
 * and switches between that list and a Chat panel. openRoom records a ChatRoom, turns it into a
 * Room, joins it through the session and points the chat panel at its messages; showRoomList
 * undoes this, leaving the room and clearing ChatRoomLayout.currentRoom. refresh, run when the tab
 * becomes selected, reopens a joined common room owned by someone else or shows the list when
 * nothing is joined. onRoomGone handles the room-ended callback forwarded by ChatRoomLayout.
 */
package com.taldelor.qihoo.layout;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.taldelor.qihoo.ChatStyle;
import com.taldelor.qihoo.ResourceLoader;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.chatroom.RecordCache;
import com.taldelor.qihoo.model.ChatMessage;
import com.taldelor.qihoo.model.ChatRoom;
import com.taldelor.qihoo.model.Room;
import com.taldelor.qihoo.model.RoomType;

import java.util.ArrayList;
import java.util.List;

public class History extends LinearLayout implements ChatStyle, PageLifecycle {

	ChatRoomLayout chatRoomLayout;

	private ChatRoomManager session;
	private Chat chatPanel;
	private TempTitle titleBar;
	private Title title;
	private ListView listView;

	private ResourceLoader resourceLoader;
	private RecordCache roomStore = new RecordCache();
	/**
	 * The Room built by the last openRoom; null until a room is opened, and showRoomList does
	 * nothing while it is null. Returning to the list does not clear it.
	 */
	private Room currentRoom;// 当前聊天室

	ArrayAdapter<ChatRoom> adapter;

	public History(Context context,
			ChatRoomManager chatRoomManager, ChatRoomLayout chatRoomLayout) {
		super(context);
		resourceLoader = new ResourceLoader();
		this.session = chatRoomManager;
		this.chatRoomLayout = chatRoomLayout;

		// Needs the shared search bar to exist already; ChatRoomLayout creates it before building
		// this page.
		titleBar = this.chatRoomLayout.getSearchTitle();
		title = new Title(getContext(), titleBar, this.session, this.chatRoomLayout);
		title.setTitle("历史聊天室");
		title.setSearchBtn(true);
		addView(title, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		chatPanel = new Chat(getContext(), this.session, this.chatRoomLayout, title);
		addView(chatPanel, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The chat starts hidden; openRoom and showRoomList swap it with the list.
		chatPanel.setVisibility(View.GONE);

		listView = new ListView(getContext());
		addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		listView.setScrollingCacheEnabled(false);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(resourceLoader.getDrawable(getContext(), "line.png"));
		listView.setOnTouchListener(new HistoryTouchListener(this));

		List<ChatRoom> temp = new ArrayList<ChatRoom>();
		// Starts empty; reloadRooms fills it from the cache.
		adapter = new HistoryAdapter(this, getContext(), android.R.layout.simple_list_item_1, android.R.id.text1, temp);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new HistoryItemClickListener(this));
	}

	public void reset() {
		showRoomList();
	}

	public void select(ChatRoom chatRoom) {
		openRoom(chatRoom);
	}

	/**
	 * Returns to the list only when nothing is joined or the joined room has the same row id as
	 * the one opened here; a room joined elsewhere leaves this page unchanged. The room is left
	 * before the shared current room is cleared and the badges recomputed.
	 */
	public void showRoomList() {
		if (currentRoom != null) {
			Room joined = session.getJoinedRoom();
			if (joined == null || currentRoom.getRowId().equals(joined.getRowId())) {
				title.setBackBtn(false, null);

				listView.setVisibility(View.VISIBLE);
				chatPanel.setVisibility(View.GONE);
				title.setTitle("历史聊天室");
				reloadRooms();
				if (joined != null) {
					session.leaveRoom();
				}
				chatRoomLayout.currentRoom = null;
				chatRoomLayout.updateTabCounts();
			}

		}

	}

	@Override
	public void onEvent(ChatMessage message, int event) {
		if (event == 1) {
			chatPanel.refreshList();
		}
	}

	public void openRoom(ChatRoom chatRoom) {
		// Before joining, it leaves the office channel and the my-room page. The list is reloaded
		// right after saving and again once the room is joined.
		if (chatPanel != null) {
			chatPanel.setAds(session.getFeaturedAd());
		}

		chatRoomLayout.getOfficePanel().leaveChannel();
		chatRoomLayout.getMyRoomPanel().exit();

		chatRoomLayout.currentRoom = chatRoom;

		title.setBackBtn(true, new HistoryClickListener(this));

		title.setTitle(chatRoom.getName());

		listView.setVisibility(View.GONE);
		chatPanel.setVisibility(View.VISIBLE);

		// 插入
		roomStore.saveEntry(session.getAppKey(), session.getUserId(), chatRoom);

		// 刷新列表
		reloadRooms();

		// 添加会话
		Room joinRoom = new Room();
		joinRoom.setOwnerName(chatRoom.getOwnerName());
		joinRoom.setAvatar(chatRoom.getAvatar());
		// The joined room's row id is the ChatRoom's IM room id, which onRoomGone and showRoomList
		// compare against.
		joinRoom.setRowId(chatRoom.getImRoomId());
		joinRoom.setName(chatRoom.getName());
		joinRoom.setType(chatRoom.getType());
		joinRoom.setOwnerId(chatRoom.getOwnerId());
		// updateTabCounts uses the member count as a tab index, and 3 is historyTab.
		joinRoom.setMemberCount(3);

		session.joinRoom(joinRoom);

		chatPanel.setTarget(new com.taldelor.api360.model.Room(joinRoom.getRowId()));
		chatPanel.setMsgList(session.getRoomMessages());
		currentRoom = joinRoom;
		reloadRooms();
	}

	public void onRoomGone(Long rowId) {
		// rowId must not be null. Only the room open here is affected: it is marked in the cache,
		// then showRoomList returns to the list if the joined room allows it.
		if (currentRoom != null) {
			if (rowId.equals(currentRoom.getRowId())) {
				Toast.makeText(getContext(), "聊天室不存在", Toast.LENGTH_SHORT).show();
				roomStore.saveDuration(session.getAppKey(), session.getUserId(), rowId);
				showRoomList();
				reloadRooms();
			}
		}

	}

	public void reloadRooms() {
		// Replaces the adapter contents with the first page from the cache and notifies the list.
		List<ChatRoom> all = roomStore.listFirstPage(session.getAppKey(), session.getUserId());
		adapter.clear();
		for (ChatRoom i : all) {
			adapter.add(i);
		}

		adapter.notifyDataSetChanged();
	}

	@Override
	public void refresh() {
		// With nothing joined it shows the list. A joined COMMON room owned by another user is
		// reopened through openRoom, which also saves it into the history; a room this user owns,
		// or of another type, leaves the view as is. Either way the list is reloaded.
		Room tmpRoom = session.getJoinedRoom();
		if (tmpRoom == null) {
			showRoomList();
		} else if (tmpRoom != null && tmpRoom.getType() == RoomType.COMMON
				&& !tmpRoom.getOwnerId().equals(session.getUserId())) {
			ChatRoom chatRoom = new ChatRoom();
			chatRoom.setOwnerName(tmpRoom.getOwnerName());
			chatRoom.setAvatar(tmpRoom.getAvatar());
			chatRoom.setName(tmpRoom.getName());
			chatRoom.setType(tmpRoom.getType());
			chatRoom.setOwnerId(tmpRoom.getOwnerId());
			chatRoom.setImRoomId(tmpRoom.getRowId());
			openRoom(chatRoom);
		}
		
		reloadRooms();
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {

	}

	@Override
	public void refreshChat() {
		// Reloads the chat panel's messages when the panel exists.
		if (chatPanel != null) {
			chatPanel.reloadList();
		}
	}
}
