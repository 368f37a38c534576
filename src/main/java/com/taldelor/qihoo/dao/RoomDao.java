/*
 * Stores, pages through and deletes chat room rows in client_room for an app key and user name,
 * building ChatRoom objects from each cursor row. The room type is written as its enum ordinal.
 */
package com.taldelor.qihoo.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.taldelor.qihoo.database.DatabaseManager;
import com.taldelor.qihoo.model.ChatRoom;

import java.util.ArrayList;
import java.util.List;

public class RoomDao {
	/**
	 * Returns rooms newest first by descending _id; offset and count become the SQL limit
	 * "offset,count", so offset 20 and count 10 yields the 21st to 30th rows. An empty list is
	 * returned when nothing matches.
	 */
	public List listRooms(String userName, String appKey, int offset, int count) {
		List rooms = new ArrayList();
		Cursor cursor = DatabaseManager.getInstance().openDatabase()
			.query("client_room", null, "app_key=? and username=?",
				new String[] { userName, appKey }, null, null, "_id desc", offset + "," + count);
		while (cursor.moveToNext()) {
			rooms.add(ChatRoom.fromCursor(cursor));
		}
		cursor.close();
		return rooms;
	}

	public void saveRoom(ChatRoom room) {
		ContentValues values = new ContentValues();
		values.put("app_key", room.getAppKey());
		values.put("username", room.getUsername());
		values.put("name", room.getName());
		values.put("im_room_id", room.getImRoomId());
		values.put("owner_id", room.getOwnerId());
		// The ordinal follows the declaration order of RoomType constants, so reordering them
		// changes the number stored for each type.
		values.put("type", room.getType().ordinal());
		DatabaseManager.getInstance().openDatabase()
			.insert("client_room", null, values);
	}

	/**
	 * roomId must not be null, since toString is called on it to build the argument.
	 */
	public void deleteRoom(String userName, String appKey, Long roomId) {
		DatabaseManager.getInstance().openDatabase()
			.delete("client_room", "im_room_id=? and app_key=? and username=?",
				new String[] { roomId.toString(), userName, appKey });
	}
}
