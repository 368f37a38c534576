/*
 * Runs on the main thread after the first recording reports that it has stopped, and starts
 * sending the recorded file. It hides the recording indicator, picks where the message goes, and
 * passes the file to the asynchronous recorder with a ClickStopCallback that reports how the send
 * ends. All shared state sits on the RecordPopup, reached through callback.starter.popup.
 */
package com.taldelor.qihoo.popup;

import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.model.Room;
import com.taldelor.api360.model.Target;
import com.taldelor.api360.model.User;
import com.taldelor.api360.model.VoiceMessage;
import com.taldelor.qihoo.chatroom.Recorder;
import com.taldelor.qihoo.layout.ChatRoomLayout;
import com.taldelor.qihoo.model.UserProfile;

final class ClickStartRunnable implements Runnable {
    final StartRecordCallback callback;

    ClickStartRunnable(final StartRecordCallback instance) {
        this.callback = instance;
    }

    @Override
    public final void run() {
        this.callback.starter.popup.recordingIndicator.hideRecording();
        // Stops the recorder before startAsync is handed the same recordFile.
        Recorder.stop();
        final Target segment;
        // The private-chat tab with a user profile open sends to that user. Anything else sends to
        // the joined room, or to the world room when none is joined, and stores that room in
        // popup.room for the completion step to read.
        if (ChatRoomLayout.selectedTab == 1 && ChatRoomLayout.currentRoom instanceof UserProfile) {
            segment = new User(((UserProfile) ChatRoomLayout.currentRoom).getQid(), null);
        } else {
            this.callback.starter.popup.room = this.callback.starter.popup.roomSession.getJoinedRoom();
            if (this.callback.starter.popup.room == null) {
                this.callback.starter.popup.room = this.callback.starter.popup.roomSession.getWorldRoom();
            }
            segment = new Room(this.callback.starter.popup.room.getRoomId());
        }
        // The message carries an empty string, the current UTC seconds, the chosen target and a
        // User built from the session's user id in both arguments.
        VoiceMessage voiceMessage = new VoiceMessage("", AndroidHelper.getUtcSeconds(), segment, new User(this.callback.starter.popup.roomSession.getUserId(), this.callback.starter.popup.roomSession.getUserId()));
        Recorder.startAsync(this.callback.starter.popup.roomSession, voiceMessage, this.callback.starter.popup.recordFile, new ClickStopCallback(this, segment));
    }
}
