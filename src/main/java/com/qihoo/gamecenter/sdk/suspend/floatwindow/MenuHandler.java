/*
 * Handler for the floating-menu manager. It answers message 2 by calling fetchStatus with the
 * carried ForegroundRecord or, while the status task is still running, reposts the request after
 * two seconds through HandlerPostTask.
 */
package com.qihoo.gamecenter.sdk.suspend.floatwindow;

import android.os.Handler;
import android.os.Message;

import com.qihoo.gamecenter.sdk.suspend.check.ForegroundRecord;
import com.qihoo.gamecenter.sdk.suspend.launcher.SuspendLogger;

class MenuHandler extends Handler {

    final FloatWindowManager manager;

    MenuHandler(FloatWindowManager manager) {
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                if (manager.statusTask == null || !manager.statusTask.isExecuting()) {
                    manager.fetchStatus((ForegroundRecord) msg.obj, manager.context);
                } else {
                    ForegroundRecord item = (ForegroundRecord) msg.obj;
                    SuspendLogger.log("FloatInitConf", "mTask.isExcuting() ---" + manager.statusTask.isExecuting());
                    // Each repost sends message 2 again, so the check repeats every 2000 ms until
                    // the task is no longer executing.
                    manager.handler.postDelayed(new HandlerPostTask(this, item), 2000L);
                }
                break;
            default:
                break;
        }
    }
}
