/*
 * Thin wrapper over RoomDao that stamps the app key and user onto each room it saves.
 */
package com.taldelor.qihoo.chatroom;

import com.taldelor.qihoo.model.ChatRoom;
import com.taldelor.qihoo.dao.RoomDao;

import java.util.List;

public class RecordCache
{
  private RoomDao dao;
  
  public RecordCache() {
    super();
    this.dao = new RoomDao();
  }
  
  /**
   * Passes 0 and 10 to listRooms as the page bounds.
   */
  public List listFirstPage(final String appKey, final String user) {
    return this.dao.listRooms(appKey, user, 0, 10);
  }
  
  public void saveDuration(final String appKey, final String user, final long duration) {
    this.dao.deleteRoom(appKey, user, Long.valueOf(duration));
  }
  
  public void saveEntry(final String appKey, final String user, final ChatRoom room) {
    room.setAppKey(appKey);
    room.setUsername(user);
    // A room that already has a row id goes through deleteRoom by its IM room id before saveRoom
    // writes it again.
    if (room.getRowId() != null) {
      this.dao.deleteRoom(appKey, user, room.getImRoomId());
    }
    this.dao.saveRoom(room);
  }
}
