/*
 * A locally stored chat message: ids, sender and target, creation time, state, type, text or voice
 * content with duration, an extra byte payload, and unread and played flags. fromCursor fills one
 * from a database row column by column. The class declares its own rowId and overrides both row id
 * accessors, so the id lives in this class and getRowId can return null where BaseEntity's version
 * would give 0.
 */
package com.taldelor.qihoo.model;

import android.database.Cursor;

import com.taldelor.api360.net.types.MessageType;

public class ChatMessage extends BaseEntity {
	private Long msgId;
	/**
	 * Separate from BaseEntity's private rowId; the overriding accessors below read and write only
	 * this field.
	 */
	private Long rowId;
	private String sender;
	private String target;
	private Long createTime;
	private MessageState state;
	private Integer type;

	private MessageType msgType;
	private String textContent;
	private Long duration;
	private String voiceUrl;
	private String voicePath;
	private byte[] extraData;
	private boolean unread;
	private boolean played;

	/**
	 * Reads the cursor's current row, finding each column by name. is_play counts as played only
	 * when stored as 1.
	 */
	public static ChatMessage fromCursor(Cursor cursor) {
		ChatMessage msg = new ChatMessage();
		msg.setRowId(cursor.getLong(cursor.getColumnIndex("_id")));
		msg.setAppKey(cursor.getString(cursor.getColumnIndex("app_key")));
		msg.setUsername(cursor.getString(cursor.getColumnIndex("username")));
		msg.setCreateTime(cursor.getLong(cursor.getColumnIndex("create_time")));
		msg.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
		msg.setExtraData(cursor.getBlob(cursor.getColumnIndex("extra_data")));
		msg.setMsgType(MessageType.fromValue(cursor.getInt(cursor.getColumnIndex("msg_type"))));
		msg.setPlayed(cursor.getInt(cursor.getColumnIndex("is_play")) == 1);
		msg.setSender(cursor.getString(cursor.getColumnIndex("sender")));
		// The stored state is used as an index into MessageState.allStates(), so stored numbers
		// must follow that array's order; a number outside it throws
		// ArrayIndexOutOfBoundsException.
		msg.setState(MessageState.allStates()[cursor.getInt(cursor.getColumnIndex("state"))]);
		msg.setTarget(cursor.getString(cursor.getColumnIndex("target")));
		// a stored is_unread of 0 marks the message as unread
		msg.setUnread(cursor.getInt(cursor.getColumnIndex("is_unread")) == 0);
		msg.setType(cursor.getInt(cursor.getColumnIndex("type")));
		msg.setVoiceUrl(cursor.getString(cursor.getColumnIndex("voice_url")));
		msg.setVoicePath(cursor.getString(cursor.getColumnIndex("voice_path")));
		msg.setTextContent(cursor.getString(cursor.getColumnIndex("text_content")));
		// getLong and getInt return primitives, so every Long and Integer field filled here holds
		// a boxed value rather than null.
		msg.setMsgId(cursor.getLong(cursor.getColumnIndex("msg_id")));
		return msg;
	}

	/**
	 * Returns this class's own rowId, which stays null until setRowId is called.
	 */
	@Override
	public Long getRowId() {
		return rowId;
	}

	public void setMsgType(MessageType msgType) {
		this.msgType = msgType;
	}

	public void setState(MessageState state) {
		this.state = state;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	@Override
	public void setRowId(Long rowId) {
		this.rowId = rowId;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public void setExtraData(byte[] extraData) {
		this.extraData = extraData;
	}

	public void setDuration(Long duration) {
		this.duration = duration;
	}

	public void setPlayed(boolean played) {
		this.played = played;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getSender() {
		return sender;
	}

	public void setMsgId(Long msgId) {
		this.msgId = msgId;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public String getTextContent() {
		return textContent;
	}

	public void setTextContent(String textContent) {
		this.textContent = textContent;
	}

	public Long getDuration() {
		return duration;
	}

	public void setVoiceUrl(String voiceUrl) {
		this.voiceUrl = voiceUrl;
	}

	public void setVoicePath(String voicePath) {
		this.voicePath = voicePath;
	}

	public byte[] getExtraData() {
		return extraData;
	}

	public String getVoiceUrl() {
		return voiceUrl;
	}

	public String getVoicePath() {
		return voicePath;
	}

	public boolean isUnread() {
		return unread;
	}

	public MessageState getState() {
		return state;
	}

	public Integer getType() {
		return type;
	}

	public MessageType getMsgType() {
		return msgType;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public Long getMsgId() {
		return msgId;
	}
}
