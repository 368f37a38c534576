package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

/**
 * The bind screen shown because the Weibo token had expired (status -11) has closed: unless the player
 * left it, the binding is checked with the server again.
 */
class CheckBindRetryCallback implements IDispatcherCallback {
    final CheckBindTask task;

    CheckBindRetryCallback(CheckBindTask task) {
        this.task = task;
    }

    @Override
    public void onFinished(String data) {
        if (data == null || "null".equals(data)) {
            task.callback.onFinished(task.owner.buildBindResult(false));
        } else {
            new CheckBindTask(task.owner, task.intent, task.callback).execute(new Void[0]);
        }
    }
}
