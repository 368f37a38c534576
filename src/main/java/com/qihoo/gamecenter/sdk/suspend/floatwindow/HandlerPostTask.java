/*
 * When run, sends a what=2 message carrying the ForegroundRecord to the manager's handler, so
 * MenuHandler tries fetchStatus again.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow;

import android.os.Message;

import com.qihoo.gamecenter.sdk.suspend.check.ForegroundRecord;

class HandlerPostTask implements Runnable {

    final MenuHandler handler;
    final ForegroundRecord item;

    HandlerPostTask(MenuHandler handler, ForegroundRecord item) {
        this.handler = handler;
        this.item = item;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = item;
        handler.manager.handler.sendMessage(msg);
    }
}
