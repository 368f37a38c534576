/*
 * Listens to the first recording started by StartRecordRunnable. Only onStopped does anything: it
 * posts a ClickStartRunnable to the main thread to send the stopped file. Completion and too-short
 * results are ignored at this stage.
 */
package com.taldelor.qihoo.popup;

import com.taldelor.api360.model.VoiceMessage;
import com.taldelor.qihoo.ChatSdk;
import com.taldelor.qihoo.chatroom.RecordListener;

final class StartRecordCallback implements RecordListener {
    StartRecordRunnable starter;

    StartRecordCallback(final StartRecordRunnable instance) {
        this.starter = instance;
    }

    @Override
    public final void onComplete(final VoiceMessage voiceMessage) {
    }

    @Override
    public final void onStopped() {
        ChatSdk.getInstance().runOnMain(new ClickStartRunnable(this));
    }

    @Override
    public final void onTooShort() {
    }
}
