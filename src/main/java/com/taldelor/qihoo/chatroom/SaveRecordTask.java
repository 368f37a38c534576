package com.taldelor.qihoo.chatroom;

import com.taldelor.api360.model.Message2;
import com.taldelor.api360.model.TextMessage;
import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.model.ChatMessage;
import com.taldelor.qihoo.model.MessageState;
import com.taldelor.qihoo.model.UserProfile;

/**
 * Caches the sender profile, stores the message, and reports it to the UI.
 */
final class SaveRecordTask implements Runnable {
    final ChatRoomManager manager;
    private final ChatMessage pending;
    private final String title;
    private final String filePath;
    private final int duration;
    private final Message2 account;
    private final UserProfile lastRecord;
    private final int resultCode;
    
    /**
     * The two strings and n become the profile's nickname, avatar and type.
     */
    SaveRecordTask(final ChatRoomManager manager, final ChatMessage pending, final String s, final String s2, final int n, final Message2 account, final UserProfile lastRecord, final int n2) {
        this.manager = manager;
        this.pending = pending;
        this.title = s;
        this.filePath = s2;
        this.duration = n;
        this.account = account;
        this.lastRecord = lastRecord;
        this.resultCode = 0;
    }
    @Override
	public final void run() {
        final UserProfile userProfile = new UserProfile();
        userProfile.setQid(this.pending.getSender());
        userProfile.setNickname(this.title);
        userProfile.setAvatar(this.filePath);
        userProfile.setType(this.duration);
        this.manager.userStore.saveRecord(userProfile);
        // Unread unless the sender is lastRecord, the profile passed in.
        this.pending.setUnread(true);
        // Text messages are announced as received whether or not they end up read.
        if (this.account instanceof TextMessage) {
            this.manager.notifyReceived(this.account);
        }
        if (this.lastRecord != null && this.account.getSender().getId().equals(this.lastRecord.getQid())) {
            this.pending.setUnread(false);
            if (this.account instanceof TextMessage) {
                this.manager.showNotice(this.account);
            }
        }
        // Stored with SUCCESS state and the unread flag decided above.
        this.manager.messageStore.saveRecord(this.manager.getAppKey(), this.manager.currentUser.getFirst(), this.account, this.pending.isUnread(), MessageState.SUCCESS);
        ChatSdk.getInstance().runOnMain(new ReportSaveResult(this, this.pending, this.resultCode));
    }
}
