/*
 * Runs on the main thread when a press-and-hold recording is rejected as too short. It hides the
 * indicator and replaces any current toast with one built from the popup's context; the recording
 * flag was already cleared by FloatTouchListener at release.
 */
package com.taldelor.qihoo.popup;

import android.widget.Toast;

final class TooShortToastRunnable implements Runnable {
    private TouchStopCallback callback;

    TooShortToastRunnable(final TouchStopCallback instance) {
        this.callback = instance;
    }

    @Override
    public final void run() {
        if (this.callback.touchHandler.popup.toast != null) {
            this.callback.touchHandler.popup.toast.cancel();
        }
        this.callback.touchHandler.popup.recordingIndicator.hideRecording();
        this.callback.touchHandler.popup.toast = Toast.makeText(this.callback.touchHandler.popup.getContext(), "\u5f55\u97f3\u65f6\u95f4\u8fc7\u77ed", Toast.LENGTH_SHORT);
        this.callback.touchHandler.popup.toast.show();
    }
}
