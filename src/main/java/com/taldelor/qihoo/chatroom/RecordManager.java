/*
 * Thin wrapper over MessageDao for per-app, per-user message storage. Several methods reach a DAO
 * call under a different name, and the last four are aliases of earlier methods.
 */
package com.taldelor.qihoo.chatroom;

import com.taldelor.api360.model.Message2;
import com.taldelor.qihoo.model.MessageState;
import com.taldelor.qihoo.dao.MessageDao;

import java.util.List;

public class RecordManager
{
  private MessageDao dao;
  
  public RecordManager() {
    super();
    this.dao = new MessageDao();
  }
  
  /**
   * Counts unread messages from one qid via countUnreadFrom.
   */
  public int countRecords(final String appKey, final String user, final String qid) {
    return this.dao.countUnreadFrom(appKey, user, qid);
  }
  
  public long saveRecord(final String appKey, final String user, final Message2 message, final boolean unread, final MessageState state) {
    return this.dao.insertMessage(appKey, user, message, unread, state);
  }
  
  public List listRecords(final String appKey, final String user) {
    return this.dao.listSessionTargets(appKey, user);
  }
  
  public List listPage(final String appKey, final String user, final String qid, final int limit, final long olderThan) {
    // The DAO takes limit before qid, unlike this method's parameter order.
    return this.dao.loadMessages(appKey, user, limit, qid, olderThan);
  }
  
  public void updateState(final long rowId, final MessageState state) {
    this.dao.updateState(rowId, state);
  }
  
  public int countPending(final String appKey, final String user) {
    return this.dao.countUnread(appKey, user);
  }
  
  /**
   * Calls markUnread on the DAO; markRead below delegates here.
   */
  public void removeRecord(final String appKey, final String user, final String qid) {
    this.dao.markUnread(appKey, user, qid);
  }
  
  /**
   * Delegates to markLoadingAsDisconnected for this app key and user.
   */
  public void removeAll(final String appKey, final String user) {
    this.dao.markLoadingAsDisconnected(appKey, user);
  }

  /**
   * Same as countPending: the DAO's unread count for the user.
   */
  public int getUnreadCount(final String appKey, final String user) {
    return countPending(appKey, user);
  }
  
  /**
   * Same as listRecords.
   */
  public List listPrivates(final String appKey, final String user) {
    return listRecords(appKey, user);
  }
  
  public void markRead(final String appKey, final String user, final String qid) {
    removeRecord(appKey, user, qid);
  }
}
