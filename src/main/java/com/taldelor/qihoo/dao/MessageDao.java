package com.taldelor.qihoo.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.taldelor.api360.model.Message2;
import com.taldelor.api360.model.TextMessage;
import com.taldelor.api360.model.User;
import com.taldelor.api360.model.VoiceMessage;
import com.taldelor.api360.net.types.MessageType;
import com.taldelor.qihoo.database.DatabaseManager;
import com.taldelor.qihoo.model.ChatMessage;
import com.taldelor.qihoo.model.MessageState;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {

	public long insertMessage(String userName, String appKey, Message2 message, boolean isFromMe,
		MessageState messageState) {
		ContentValues values = new ContentValues();
		values.put("app_key", userName);
		values.put("username", appKey);
		values.put("extra_data", message.getData());
		values.put("sender", message.getSender().getUsername());
		values.put("target", ((User) message.getTarget()).getUsername());
		values.put("type", 0);
		values.put("create_time", message.getCreateTime());
		values.put("is_unread", isFromMe ? 0 : 1);
		values.put("state", messageState.ordinal());
		if ((message instanceof TextMessage)) {
			values.put("msg_type", MessageType.EMT_MIX_TEXT.ordinal());
			values.put("text_content", ((TextMessage) message).getText());
		} else if ((message instanceof VoiceMessage)) {
			values.put("msg_type", MessageType.EMT_MIX_VOICEFILE_EX.ordinal());
			values.put("duration", ((VoiceMessage) message).getDuration());
			values.put("voice_path", ((VoiceMessage) message).getUrl());
			values.put("voice_url", ((VoiceMessage) message).getPath());
			values.put("is_play", 0);
		}
		long result = DatabaseManager.getInstance().openDatabase()
			.insert("client_chat_message", null, values);

		upsertSession(userName, appKey, message.getSender().getUsername().equals(appKey) ? ((User) message
			.getTarget()).getUsername() : message.getSender().getUsername());
		return result;
	}

	public List listSessionTargets(String userName, String appKey) {
		List tragets = new ArrayList();
		Cursor cursor = DatabaseManager.getInstance().openDatabase()
			.query("client_session", null, "app_key=? and username=?",
				new String[] { userName, appKey }, null, null, "create_time desc", null);
		while (cursor.moveToNext()) {
			tragets.add(cursor.getString(cursor.getColumnIndex("target")));
		}
		cursor.close();
		return tragets;
	}

	public List loadMessages(String userName, String appKey, int offset, String target, long msgId) {
		Cursor cursor;
		if (msgId == 0L)
			cursor = DatabaseManager.getInstance().openDatabase()
				.query(
					"client_chat_message",
					null,
					"app_key=? and username=? and ((sender=? and target=?) or (sender=? and target=?))",
					new String[] { userName, appKey, target, appKey, appKey, target }, null, null,
					"_id desc", offset * 15 + ",15");
		else {
			cursor = DatabaseManager
				.getInstance()
				.openDatabase()
				.query(
					"client_chat_message",
					null,
					"app_key=? and username=? and ((sender=? and target=?) or (sender=? and target=?)) and _id<?",
					new String[] { userName, appKey, target, appKey, appKey, target, msgId + "" },
					null, null, "_id desc", "0,15");
		}
		List msgs = new ArrayList(15);
		while (cursor.moveToNext()) {
			msgs.add(0, ChatMessage.fromCursor(cursor));
		}

		cursor.close();
		return msgs;
	}

	public void updateState(long rowId, MessageState ms) {
		ContentValues values = new ContentValues();
		values.put("state", ms.ordinal());
		DatabaseManager.getInstance().openDatabase()
			.update("client_chat_message", values, "_id=?", new String[] { rowId + "" });
	}

	public void upsertSession(String userName, String appKey, String roomName) {
		ContentValues values = new ContentValues();
		values.put("app_key", userName);
		values.put("username", appKey);
		values.put("target", roomName);
		values.put("create_time", System.currentTimeMillis() / 1000L);

		Cursor cursor = DatabaseManager.getInstance().openDatabase()
			.query("client_session", null, "app_key=? and username=? and target=?",
				new String[] { userName, appKey, roomName }, null, null, "create_time desc", null);

		if (cursor.moveToNext()) {
			DatabaseManager.getInstance().openDatabase()
				.update("client_session", values, "_id=?",
					new String[] { cursor.getLong(cursor.getColumnIndex("_id")) + "" });
		} else
			DatabaseManager.getInstance().openDatabase()
				.insert("client_session", null, values);

		cursor.close();
	}

	public int countUnread(String userName, String appKey) {
		int unreadCount = 0;
		Cursor cursor = DatabaseManager
			.getInstance()
			.openDatabase()
			.query("client_chat_message", new String[] { "count(_id) as count" },
				"app_key=? and username=? and is_unread=0", new String[] { userName, appKey }, null,
				null, null, null);
		if (cursor.moveToNext())
			unreadCount = cursor.getInt(cursor.getColumnIndex("count"));

		cursor.close();
		return unreadCount;
	}

	public int countUnreadFrom(String userName, String appKey, String target) {
		int unreadCount = 0;
		Cursor cursor = DatabaseManager
			.getInstance()
			.openDatabase()
			.query("client_chat_message", new String[] { "count(_id) as count" },
				"app_key=? and username=? and sender=? and is_unread=0",
				new String[] { userName, appKey, target }, null, null, null, null);
		if (cursor.moveToNext())
			unreadCount = cursor.getInt(cursor.getColumnIndex("count"));

		cursor.close();
		return unreadCount;
	}

	public void markLoadingAsDisconnected(String userName, String appKey) {
		ContentValues values = new ContentValues();
		values.put("state", MessageState.DISCONNETED.ordinal());
		DatabaseManager
			.getInstance()
			.openDatabase()
			.update(
				"client_chat_message",
				values,
				"app_key=? and username=? and sender=? and state="
					+ MessageState.LOADING.ordinal(),
				new String[] { userName, appKey, appKey });
	}

	public void markUnread(String userName, String appKey, String target) {
		ContentValues values = new ContentValues();
		values.put("is_unread", 1);
		DatabaseManager
			.getInstance()
			.openDatabase()
			.update("client_chat_message", values,
				"app_key=? and username=? and sender=? and is_unread=0",
				new String[] { userName, appKey, target });
	}
}
