/*
 * Listens to the send started when a press-and-hold is released, keeping the FloatTouchListener,
 * the chosen target and a ChatRoomManager. On the main thread it forwards completion to
 * StopRecordRunnable and a too-short result to TooShortToastRunnable. Stop events are ignored.
 */
package com.taldelor.qihoo.popup;

import com.taldelor.api360.model.Target;
import com.taldelor.api360.model.VoiceMessage;
import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.chatroom.ChatRoomManager;
import com.taldelor.qihoo.chatroom.RecordListener;

final class TouchStopCallback implements RecordListener {
    FloatTouchListener touchHandler;
    private final Target segment;
    private final ChatRoomManager recorder;

    TouchStopCallback(final FloatTouchListener instance, final Target segment, final ChatRoomManager manager) {
        this.touchHandler = instance;
        this.segment = segment;
        this.recorder = manager;
    }

    @Override
    public final void onComplete(final VoiceMessage voiceMessage) {
        ChatSdk.getInstance().runOnMain(new StopRecordRunnable(this, segment, this.recorder, voiceMessage));
    }

    @Override
    public final void onStopped() {
    }

    @Override
    public final void onTooShort() {
        ChatSdk.getInstance().runOnMain(new TooShortToastRunnable(this));
    }
}
