/*
 * Finishes a press-and-hold recording on the main thread after TouchStopCallback reports
 * completion. It replaces the toast, hides the indicator and files the sent voice message under
 * its target. Unlike ClickStopRunnable it does not touch popup.recording, which FloatTouchListener
 * clears at release, and it converts user-target messages with the ChatRoomManager passed in.
 */
package com.taldelor.qihoo.popup;

import android.widget.Toast;

import com.taldelor.api360.model.Room;
import com.taldelor.api360.model.Target;
import com.taldelor.api360.model.User;
import com.taldelor.api360.model.VoiceMessage;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.model.RoomType;

final class StopRecordRunnable implements Runnable {
    private TouchStopCallback callback;
    private final Target segment;
    private final ChatRoomManager recorder;
    private final VoiceMessage recordResult;

    StopRecordRunnable(final TouchStopCallback instance, final Target target, final ChatRoomManager manager, final VoiceMessage voiceMessage) {
        this.callback = instance;
        this.segment = target;
        this.recorder = manager;
        this.recordResult = voiceMessage;
    }

    @Override
    public final void run() {
        // The popup is reached through TouchStopCallback.touchHandler, the FloatTouchListener that
        // started the send.
        if (this.callback.touchHandler.popup.toast != null) {
            this.callback.touchHandler.popup.toast.cancel();
        }
        this.callback.touchHandler.popup.recordingIndicator.hideRecording();
        this.callback.touchHandler.popup.toast = Toast.makeText(this.callback.touchHandler.popup.activity, "\u7ed3\u675f\u5f55\u97f3", Toast.LENGTH_SHORT);
        this.callback.touchHandler.popup.toast.show();
        if (this.segment instanceof User) {
            this.recorder.toMessage(this.recordResult);
        }
        if (this.segment instanceof Room) {
            // popup.room was set by FloatTouchListener when it picked this room target. World
            // rooms go to the world list and every other type goes to the room list.
            if (this.callback.touchHandler.popup.room.getType() == RoomType.WORLD) {
                this.callback.touchHandler.popup.roomSession.getWorldMessages().add(this.callback.touchHandler.popup.roomSession.toMessage(this.recordResult));
            } else {
                this.callback.touchHandler.popup.roomSession.getRoomMessages().add(this.callback.touchHandler.popup.roomSession.toMessage(this.recordResult));
            }
        }
    }
}
