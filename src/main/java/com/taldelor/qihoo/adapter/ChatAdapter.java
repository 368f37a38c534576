package com.taldelor.qihoo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taldelor.api360.net.http.NameValuePair2;
import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.ResourceLoader;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.chatroom.PlayerListener;
import com.taldelor.qihoo.layout.Chat;
import com.taldelor.qihoo.layout.ChatLayout;
import com.taldelor.qihoo.layout.ChatLeftLayout;
import com.taldelor.qihoo.layout.ChatRightLayout;
import com.taldelor.qihoo.model.ChatMessage;

import java.util.List;

/**
 * 聊天记录列表：自己发的消息在右边，别人的在左边；语音开始或停止播放时刷新列表
 */
public class ChatAdapter extends BaseAdapter implements PlayerListener {
	private Context context;
	private List messages;
	private ResourceLoader resources;
	private ChatRoomManager manager;
	private Chat chat;

	public ChatAdapter(Context context, List messages, ResourceLoader resources, ChatRoomManager manager, Chat chat) {
		this.context = context;
		this.messages = messages;
		this.resources = resources;
		this.manager = manager;
		this.chat = chat;
	}

	public ChatMessage getMessage(int position) {
		return (ChatMessage) messages.get(position);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return getMessage(position).getSender().equals(manager.getUserId()) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatLayout layout = (ChatLayout) convertView;
		if (layout == null) {
			if (getItemViewType(position) == 1) {
				layout = new ChatRightLayout(context, resources, chat, manager);
			} else {
				layout = new ChatLeftLayout(context, resources, chat, manager);
			}
		}
		ChatMessage message = getMessage(position);
		layout.setMessage(message);
		layout.showTime(message.getCreateTime(), position == 0 ? 0 : getMessage(position - 1).getCreateTime());
		return layout;
	}

	@Override
	public void onStart(NameValuePair2 item) {
		refresh();
	}

	@Override
	public void onStop(NameValuePair2 item) {
		refresh();
	}

	private void refresh() {
		ChatSdk.getInstance().runOnMain(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}
}
