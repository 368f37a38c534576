/*
 * Looks up a room by the first execute argument on a background thread through the layout's
 * session and copies the found room's owner, avatar, name, type and ids into a new ChatRoom. Back
 * on the UI thread, that ChatRoom becomes the search result view's tag and the view is shown.
 */
package com.taldelor.qihoo.layout;

import android.os.AsyncTask;

import com.taldelor.qihoo.model.ChatRoom;
import com.taldelor.qihoo.model.Room;

final class InfoQueryTask extends AsyncTask<String, Integer, ChatRoom> {

	private ChatRoomLayout room;

	InfoQueryTask(ChatRoomLayout room) {
		this.room = room;
	}

	@Override
	protected final ChatRoom doInBackground(String... params) {
		return queryInfo(params);
	}

	@Override
	protected final void onPostExecute(ChatRoom result) {
		super.onPostExecute(result);
		// Nothing is shown when the lookup threw or found no room, since both cases yield null.
		if (result != null) {
			room.searchResult.setTag(result);
			room.searchResult.show();
		}
	}

	private ChatRoom queryInfo(String... params) {
		ChatRoom result = null;
		Room info = null;
		try {
			info = room.session.findRoom(params[0]);
		} catch (Exception e) {
			// a failed lookup leaves the result null
		}
		if (info != null) {
			result = new ChatRoom();
			result.setOwnerName(info.getOwnerName());
			result.setAvatar(info.getAvatar());
			result.setName(info.getName());
			result.setType(info.getType());
			result.setOwnerId(info.getOwnerId());
			result.setImRoomId(info.getRowId());
		}
		return result;
	}
}
