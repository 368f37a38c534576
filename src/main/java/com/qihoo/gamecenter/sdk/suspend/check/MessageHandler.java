/*
 * For a message whose what is 1, runs checkFloatOperation with the service's stored context and
 * that context's package; other messages and a null context are ignored.
 */
package com.qihoo.gamecenter.sdk.suspend.check;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final LocalService outer;

    MessageHandler(LocalService outer) {
        this.outer = outer;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg != null && msg.what == 1 && outer.context != null) {
            outer.checkFloatOperation(outer.context, outer.context.getPackageName());
        }
    }
}
