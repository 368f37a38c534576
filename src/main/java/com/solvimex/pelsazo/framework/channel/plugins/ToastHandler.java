/*
 * Shows each message's obj as a long toast (duration 1) on the application's context; a null obj
 * gives an empty toast. It runs on the looper of the thread that created the handler.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class ToastHandler extends Handler {
    final InitApplication application;

    ToastHandler(InitApplication paramPelsaZoApplication) {
        this.application = paramPelsaZoApplication;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        Toast.makeText(this.application.context,
                "" + (paramMessage.obj == null ? "" : paramMessage.obj), 1).show();
    }
}
