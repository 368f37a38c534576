/*
 * Finishes a recording begun by the delayed start path, on the main thread. It clears the
 * recording state, replaces the toast, and stores the sent voice message in the session list that
 * matches its target.
 */
package com.taldelor.qihoo.popup;

import android.widget.Toast;

import com.taldelor.api360.model.Room;
import com.taldelor.api360.model.Target;
import com.taldelor.api360.model.User;
import com.taldelor.api360.model.VoiceMessage;
import com.taldelor.qihoo.model.RoomType;

final class ClickStopRunnable implements Runnable {
    private ClickStopCallback callback;
    private final Target segment;
    private final VoiceMessage recordResult;

    ClickStopRunnable(final ClickStopCallback instance, final Target target, final VoiceMessage voiceMessage) {
        this.callback = instance;
        this.segment = target;
        this.recordResult = voiceMessage;
    }

    @Override
    public final void run() {
        // The popup is reached through ClickStopCallback, then ClickStartRunnable, then
        // StartRecordCallback, then StartRecordRunnable.
        this.callback.starter.callback.starter.popup.recordingIndicator.hideRecording();
        this.callback.starter.callback.starter.popup.recording = false;
        // Cancelling the previous toast first keeps toasts from queueing up behind each other.
        if (this.callback.starter.callback.starter.popup.toast != null) {
            this.callback.starter.callback.starter.popup.toast.cancel();
        }
        this.callback.starter.callback.starter.popup.toast = Toast.makeText(this.callback.starter.callback.starter.popup.activity, "\u7ed3\u675f\u5f55\u97f3", Toast.LENGTH_SHORT);
        this.callback.starter.callback.starter.popup.toast.show();
        // A user target only goes through toMessage, and neither message list receives it.
        if (this.segment instanceof User) {
            this.callback.starter.callback.starter.popup.roomSession.toMessage(this.recordResult);
        }
        if (this.segment instanceof Room) {
            // popup.room was assigned when the room target was chosen. World rooms go to the world
            // list and every other type goes to the room list.
            if (this.callback.starter.callback.starter.popup.room.getType() == RoomType.WORLD) {
                this.callback.starter.callback.starter.popup.roomSession.getWorldMessages().add(this.callback.starter.callback.starter.popup.roomSession.toMessage(this.recordResult));
            } else {
                this.callback.starter.callback.starter.popup.roomSession.getRoomMessages().add(this.callback.starter.callback.starter.popup.roomSession.toMessage(this.recordResult));
            }
        }
    }
}
