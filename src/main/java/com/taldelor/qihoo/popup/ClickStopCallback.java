/*
 * Listens to the asynchronous send started by ClickStartRunnable. It forwards completion to
 * ClickStopRunnable and a too-short result to ClickTooShortRunnable, both on the main thread, and
 * passes along the target chosen at start.
 */
package com.taldelor.qihoo.popup;

import com.taldelor.api360.model.Target;
import com.taldelor.api360.model.VoiceMessage;
import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.chatroom.RecordListener;

final class ClickStopCallback implements RecordListener {
    ClickStartRunnable starter;
    private final Target segment;

    ClickStopCallback(final ClickStartRunnable instance, final Target target) {
        this.starter = instance;
        this.segment = target;
    }

    @Override
    public final void onComplete(final VoiceMessage voiceMessage) {
        ChatSdk.getInstance().runOnMain(new ClickStopRunnable(this, segment, voiceMessage));
    }

    /**
     * Stop events are ignored; only completion and too-short results reach the UI.
     */
    @Override
    public final void onStopped() {
    }

    @Override
    public final void onTooShort() {
        ChatSdk.getInstance().runOnMain(new ClickTooShortRunnable(this));
    }
}
