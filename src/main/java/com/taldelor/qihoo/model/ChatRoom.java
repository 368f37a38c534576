/*
 * A chat room row from client_room with the IM room id, name, owner id and room type. Owner name
 * and avatar are not read by fromCursor and are filled only through their setters.
 */
package com.taldelor.qihoo.model;

import android.database.Cursor;

public class ChatRoom extends BaseEntity {
	private Long imRoomId;
	private String name;
	private String ownerId;
	private RoomType type;
	private String ownerName;
	private String avatar;
	/**
	 * Reads the cursor's current row; the stored type int is turned back into a RoomType through
	 * RoomType.fromValue, and RoomDao.saveRoom stores that int as the enum ordinal.
	 */
	public static ChatRoom fromCursor(Cursor cursor) {
		ChatRoom chatRoom = new ChatRoom();
		chatRoom.setRowId(cursor.getLong(cursor.getColumnIndex("_id")));
		chatRoom.setAppKey(cursor.getString(cursor.getColumnIndex("app_key")));
		chatRoom.setUsername(cursor.getString(cursor.getColumnIndex("username")));
		chatRoom.setName(cursor.getString(cursor.getColumnIndex("name")));
		chatRoom.setImRoomId(cursor.getLong(cursor.getColumnIndex("im_room_id")));
		chatRoom.setType(RoomType.fromValue(cursor.getInt(cursor.getColumnIndex("type"))));
		chatRoom.setOwnerId(cursor.getString(cursor.getColumnIndex("owner_id")));
		return chatRoom;
	}
	public void setType(RoomType type) {
		this.type = type;
	}

	public void setImRoomId(Long imRoomId) {
		this.imRoomId = imRoomId;
	}
	public void setName(String name) {
		this.name = name;
	}

	public Long getImRoomId() {
		return imRoomId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getName() {
		return name;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public RoomType getType() {
		return type;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	/**
	 * Returns only the name, which is null when no name was set; the method is final, so
	 * subclasses cannot change it.
	 */
	@Override
	public final String toString() {
		return this.name;
	}
}
