/*
 * Runs on the main thread when a delayed-start recording is rejected as too short. It hides the
 * indicator, clears the recording flag and replaces any current toast with a new one built from
 * the popup's context.
 */
package com.taldelor.qihoo.popup;

import android.widget.Toast;

final class ClickTooShortRunnable implements Runnable {
    private ClickStopCallback callback;

    ClickTooShortRunnable(final ClickStopCallback instance) {
        this.callback = instance;
    }

    @Override
    public final void run() {
        this.callback.starter.callback.starter.popup.recordingIndicator.hideRecording();
        this.callback.starter.callback.starter.popup.recording = false;
        if (this.callback.starter.callback.starter.popup.toast != null) {
            this.callback.starter.callback.starter.popup.toast.cancel();
        }
        this.callback.starter.callback.starter.popup.toast = Toast.makeText(this.callback.starter.callback.starter.popup.getContext(), "\u5f55\u97f3\u65f6\u95f4\u8fc7\u77ed", Toast.LENGTH_SHORT);
        this.callback.starter.callback.starter.popup.toast.show();
    }
}
