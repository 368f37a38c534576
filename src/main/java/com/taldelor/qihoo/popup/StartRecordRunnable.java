/*
 * Begins a recording from the record popup. It sets the recording flag, shows a toast and the
 * recording indicator, clears and stops the audio player, and starts Recorder on a new file with a
 * StartRecordCallback.
 */
package com.taldelor.qihoo.popup;

import android.widget.Toast;

import com.taldelor.api360.utils.CacheDirs;
import com.taldelor.qihoo.chatroom.AudioPlayer;
import com.taldelor.qihoo.chatroom.Recorder;

import java.io.File;
import java.util.UUID;

final class StartRecordRunnable implements Runnable {
    final RecordPopup popup;

    StartRecordRunnable(final RecordPopup instance) {
        this.popup = instance;
    }

    @Override
    public final void run() {
        this.popup.moved = false;
        // Setting recording to true is what later makes a release in FloatTouchListener stop and
        // send the recording instead of treating it as a tap.
        this.popup.recording = true;
        if (this.popup.toast != null) {
            this.popup.toast.cancel();
        }
        this.popup.toast = Toast.makeText(this.popup.activity, "\u5f00\u59cb\u5f55\u97f3", Toast.LENGTH_SHORT);
        this.popup.toast.show();
        this.popup.recordingIndicator.showRecording();
        AudioPlayer.getInstance().clearQueue();
        AudioPlayer.getInstance().stop();
        // Each recording gets a new file, named by a random UUID, under CacheDirs.getUvDir(); it
        // is kept in popup.recordFile for the later send.
        this.popup.recordFile = new File(CacheDirs.getUvDir() + "/" + UUID.randomUUID().toString());
        Recorder.start(this.popup.recordFile, new StartRecordCallback(this));
    }
}
