/*
 * Runnable that delivers a worker's result to the worker's callback on the thread that runs it. A
 * null result is replaced by a code-400 "http request exception" error JSON, while an empty but
 * non-null string is passed through unchanged.
 */
package com.qihoo.gamecenter.sdk.social.plugin.friends;

import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;

class ResultDeliverer implements Runnable {

    final InviteListWorker owner;

    final String result;

    ResultDeliverer(InviteListWorker worker, String result) {
        owner = worker;
        this.result = result;
    }

    public void run() {
        Logger.debug("Plugin.getInviteAvailableList.Worker", "GetInviteAvailableList result is ",
                this.result);

        String res;
        if (null != result) {
            res = result;
        } else {
            res = CloseUtil.buildErrorJson(400, "http request exception");
        }
        owner.callback.onFinished(res);
    }
}
