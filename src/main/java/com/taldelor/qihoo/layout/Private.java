/*
 * Lists private conversations and opens one in a Chat for a chosen UserProfile. registerListeners
 * posts PrivateListRunnable and PrivateCountRunnable to the ChatSdk worker. It runs on reset,
 * onShow and refresh, and after each message event with code 0. enterPrivate sets currentPrivate
 * and the shared ChatRoomLayout.currentRoom, loads that user's messages into privateMessages and
 * hands them to the chat. reset returns to the list and drops the open conversation.
 */
package com.taldelor.qihoo.layout;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.taldelor.api360.utils.CharsetUtils;
import com.taldelor.api360.utils.Logger;
import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.ChatStyle;
import com.taldelor.qihoo.ResourceLoader;
import com.taldelor.qihoo.adapter.PrivateListAdapter;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.chatroom.RecordLoader;
import com.taldelor.qihoo.chatroom.RecordManager;
import com.taldelor.qihoo.model.ChatMessage;
import com.taldelor.qihoo.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class Private extends LinearLayout implements ChatStyle, PageLifecycle {

	/**
	 * Messages of the open conversation; enterPrivate replaces the list, reset empties it and
	 * onEvent appends to it.
	 */
	private List privateMessages;
	private ResourceLoader drawableLoader = new ResourceLoader();

	private Title title;
	private Chat chat;
	private ListView list;

	/**
	 * Set true in refresh and false in onHide; onShow leaves it unchanged.
	 */
	private boolean visible = false;

	ChatRoomManager session;
	ChatRoomLayout chatRoom;

	RecordManager chatStore = new RecordManager();
	RecordLoader sessionStore = new RecordLoader();
	Tab tab;

	/**
	 * The conversation partner; reset sets it to null and the list is shown.
	 */
	UserProfile currentPrivate;

	PrivateListAdapter adapter;

	public Private(Context context, ChatRoomLayout chatRoom, ChatRoomManager proxy) {
		super(context);

		this.chatRoom = chatRoom;
		this.session = proxy;

		title = new Title(getContext(), this.chatRoom.getSearchTitle(), this.session, this.chatRoom);
		title.setTitle("私聊频道");
		title.setSearchBtn(true);
		this.addView(title, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		chat = new Chat(getContext(), session, this.chatRoom, title);
		this.addView(chat, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		chat.setVisibility(GONE);

		list = new ListView(getContext());
		list.setOnTouchListener(new PrivateTouchListener(this));
		addView(list, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);

		list.setScrollingCacheEnabled(false);
		list.setCacheColorHint(Color.TRANSPARENT);
		list.setDivider(drawableLoader.getDrawable(getContext(), "line.png"));

		List clist = new ArrayList();
		adapter = new PrivateListAdapter(getContext(), clist, session);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new PrivateItemClickListener(this));

	}

	/**
	 * Posts both runnables with this page as their argument; nothing runs on the calling thread.
	 */
	private void registerListeners() {
		ChatSdk.getInstance().postToWorker(new PrivateListRunnable(this));
		ChatSdk.getInstance().postToWorker(new PrivateCountRunnable(this));

	}

	public void reset() {
		title.setBackBtn(false, null);
		list.setVisibility(VISIBLE);
		chat.setVisibility(GONE);
		title.setTitle("私聊频道");

		// The list may still be null if no conversation has been opened yet.
		if (privateMessages != null) {
			privateMessages.clear();
		}
		currentPrivate = null;
		ChatRoomLayout.currentRoom = null;
		chat.refreshList();
		registerListeners();
	}

	@Override
	public void onEvent(ChatMessage message, int event) {
		// Only event code 0 is handled; with no conversation open, the runnables are simply posted
		// again.
		if (event == 0) {
			if (currentPrivate == null) {
				registerListeners();
			} else {
				// check sender
				if (privateMessages != null && message.getSender().equals(currentPrivate.getQid())) {
					privateMessages.add(message);
					// The stored record for this app key, user and partner is removed only while
					// the page is visible.
					if (visible) {
						chatStore.removeRecord(session.getAppKey(), session.getUserId(),
								currentPrivate.getQid());
					}
					if (chat != null) {
						chat.refreshList();
					}
				}

				registerListeners();
			}
		}
	}

	public void addProfile(UserProfile c, boolean from) {
		enterPrivate(c, from);
	}

	public void enterPrivate(UserProfile c, boolean from) {
		title.setBackBtn(true, new PrivateClickListener(this));

		if (this.chat != null) {
			this.chat.setAds(session.getFeaturedAd());
		}

		currentPrivate = c;
		ChatRoomLayout.currentRoom = c;

		// A blank nickname falls back to the qid as the heading.
		if (CharsetUtils.isBlank(c.getNickname())) {
			title.setTitle(c.getQid());
		} else {
			title.setTitle(c.getNickname());
		}
		list.setVisibility(GONE);
		chat.setVisibility(VISIBLE);
		chat.setTarget(new com.taldelor.api360.model.User(c.getQid(), null));
		// getMessages is called with 0 and 0L for this qid, and the result becomes
		// privateMessages.
		privateMessages = session.getMessages(c.getQid(), 0, 0L);
		chat.setMsgList(privateMessages, from);

		ChatSdk.getInstance().postToWorker(new PrivateUnreadRunnable(this));
	}

	public void pauseChat() {
		chat.onPause();
	}

	@Override
	public void refresh() {
		Logger.write("", "私聊选中");
		visible = true;
		registerListeners();
		// A UserProfile left in the shared currentRoom is adopted, so refresh reopens that
		// conversation with from set to true; a Room stored there is ignored.
		if (ChatRoomLayout.currentRoom != null && ChatRoomLayout.currentRoom instanceof UserProfile) {
			currentPrivate = (UserProfile) ChatRoomLayout.currentRoom;
		}

		if (currentPrivate != null) {
			enterPrivate(currentPrivate, true);
		}
	}

	@Override
	public void onHide() {
		visible = false;
	}

	@Override
	public void onShow() {
		registerListeners();
	}

	@Override
	public void refreshChat() {
		if (chat != null) {
			chat.notifyAdapter();
		}
	}

	public void setPrivateTab(Tab tab) {
		this.tab = tab;
	}

}
