/*
 * Handles touches on the floating record button and tells a tap, a drag and a long press apart. A
 * press schedules the popup's startRecordTask, and a drag past the threshold moves the popup and
 * cancels that task. Releasing while recording stops the recorder and sends the file through
 * TouchStopCallback, while a tap without movement calls ChatSdk.start and dismisses the popup. The
 * popup's moved and recording flags are shared with the runnables that start and finish recording.
 */
package com.taldelor.qihoo.popup;

import android.view.MotionEvent;
import android.view.View;

import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.model.Room;
import com.taldelor.api360.model.Target;
import com.taldelor.api360.model.User;
import com.taldelor.api360.model.VoiceMessage;
import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.chatroom.Recorder;
import com.taldelor.qihoo.layout.ChatRoomLayout;
import com.taldelor.qihoo.model.UserProfile;

final class FloatTouchListener implements View.OnTouchListener {
    RecordPopup popup;
    private final ChatRoomManager recorder;

    FloatTouchListener(final RecordPopup instance, final ChatRoomManager manager) {
        this.popup = instance;
        this.recorder = manager;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        // Every event returns true except a move during recording; when the popup is locked
        // nothing runs and true is still returned.
        boolean handled = true;
        if (!this.popup.locked) {
            switch (event.getAction()) {
                // Action 0 is ACTION_DOWN: it saves the popup position and the offset from the
                // finger to it.
                case 0:
                    // A long press starts recording
                    this.popup.handler.postDelayed(this.popup.startRecordTask, 300L);
                    this.popup.moved = false;
                    this.popup.recording = false;
                    // The static screenWidth and screenHeight fields hold the popup's current x
                    // and y, which are used here as the press position.
                    this.popup.downX = RecordPopup.screenWidth;
                    this.popup.downY = RecordPopup.screenHeight;
                    // Example: a popup at x 100 with the finger at raw x 130 gives an offset of
                    // -30, so a later move to raw x 180 places the popup at 150.
                    this.popup.touchOffsetX = RecordPopup.screenWidth - event.getRawX();
                    this.popup.touchOffsetY = RecordPopup.screenHeight - event.getRawY();
                    break;
                // Action 2 is ACTION_MOVE.
                case 2:
                    view.getLocationInWindow(new int[2]);
                    // While recording, moves are reported as unhandled and the popup stays where
                    // it is.
                    if (this.popup.recording) {
                        handled = false;
                    } else {
                        RecordPopup.screenWidth = (int) (event.getRawX() + this.popup.touchOffsetX);
                        RecordPopup.screenHeight = (int) (event.getRawY() + this.popup.touchOffsetY);
                        this.popup.currentX = RecordPopup.screenWidth;
                        this.popup.currentY = RecordPopup.screenHeight;
                        this.popup.update(RecordPopup.screenWidth, RecordPopup.screenHeight, -1, -1);
                        // Moving more than 20 px counts as a drag and cancels the pending recording
                        this.popup.moved = (Math.abs(this.popup.currentX - this.popup.downX) > 20 || Math.abs(this.popup.currentY - this.popup.downY) > 20);
                        // Example: after a press at x 100, a move to 121 differs by 21 and cancels
                        // the task, while 120 does not. moved is recomputed on every move, so
                        // coming back within 20 px clears it again, but the removed task stays
                        // removed.
                        if (this.popup.moved) {
                            this.popup.handler.removeCallbacks(this.popup.startRecordTask);
                            this.popup.recording = false;
                        }
                    }
                    break;
                // Action 1 is ACTION_UP and action 3 is ACTION_CANCEL; both end the gesture the
                // same way.
                case 1:
                case 3:
                    this.popup.recordingIndicator.hideRecording();
                    // recording is true only once the start task has run, meaning the press
                    // outlasted the delay without a drag.
                    if (this.popup.recording) {
                        final Target segment;
                        // The target is chosen the same way as in ClickStartRunnable, and
                        // popup.room is set for the room case.
                        if (ChatRoomLayout.selectedTab == 1 && ChatRoomLayout.currentRoom != null && ChatRoomLayout.currentRoom instanceof UserProfile) {
                            segment = new User(((UserProfile) ChatRoomLayout.currentRoom).getQid(), null);
                        } else {
                            this.popup.room = this.popup.roomSession.getJoinedRoom();
                            if (this.popup.room == null) {
                                this.popup.room = this.popup.roomSession.getWorldRoom();
                            }
                            segment = new Room(this.popup.room.getRoomId());
                        }
                        // The recorder is stopped before startAsync gets recordFile;
                        // TouchStopCallback later reports the result on the main thread.
                        Recorder.stop();
                        final VoiceMessage message = new VoiceMessage("", AndroidHelper.getUtcSeconds(), segment, new User(this.popup.roomSession.getUserId(), this.popup.roomSession.getUserId()));
                        Recorder.startAsync(this.popup.roomSession, message, this.popup.recordFile, new TouchStopCallback(this, segment, this.recorder));
                        // Clearing the task and both flags prepares the popup for the next press.
                        this.popup.handler.removeCallbacks(this.popup.startRecordTask);
                        this.popup.recording = false;
                        this.popup.moved = false;
                    } else {
                        // A release with no drag and no recording counts as a tap.
                        if (!this.popup.moved) {
                            ChatSdk.getInstance().start();
                            this.popup.dismiss(true);
                        }
                        // Removing the task here stops a short tap from starting a recording after
                        // release.
                        this.popup.handler.removeCallbacks(this.popup.startRecordTask);
                        this.popup.recording = false;
                        this.popup.moved = false;
                    }
                    break;
            }
        }
        return handled;
    }
}
