package com.qihoo.gamecenter.sdk.login.plugin.http;

import android.content.Context;

/**
 * Shows a server message (the WAP access point hint) on the UI thread.
 */
class ServerMessageRunnable implements Runnable {
    final Context context;
    final String message;

    ServerMessageRunnable(Context context, String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        new ServerMessageToast(this).run();
    }
}
