/*
 * Root layout of the chat-room popup. A touch activates a focused title or a focused chat item in
 * chatRoomLayout; failing both, it dismisses the popup and stops the recorder.
 */
package com.taldelor.qihoo.popup;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.taldelor.qihoo.chatroom.Recorder;

final class RecordLayout extends RelativeLayout {
    private ChatRoomPopup dialog;

    RecordLayout(final ChatRoomPopup dialog1, final Context context) {
        super(context);
        this.dialog = dialog1;
    }

    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        // After an activation the method returns false, so the event is not consumed; only the
        // dismiss branch consumes it.
        if (this.dialog.chatRoomLayout.hasFocusedTitle()) {
            this.dialog.chatRoomLayout.activateFocusedTitle();
            return false;
        } else if (this.dialog.chatRoomLayout.hasFocusedChat()) {
            this.dialog.chatRoomLayout.activateFocusedChat();
            return false;
        } else {
            this.dialog.dismiss();
            Recorder.stop();
            return true;
        }
    }
}
