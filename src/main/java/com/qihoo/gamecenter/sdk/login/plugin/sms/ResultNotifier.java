/*
 * Runnable posted by QueryThread that hands the finished result map to the owner's callback on the
 * handler's thread; it does nothing when no callback was set.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import java.util.Map;

class ResultNotifier implements Runnable {

    final QueryThread queryThread;
    final Map resultMap;


    ResultNotifier(QueryThread paramQueryThread, Map paramMap) {
        this.queryThread = paramQueryThread;
        this.resultMap = paramMap;
    }

    public void run() {
        if (queryThread.owner.callback != null) {
            queryThread.owner.callback.onResult(this.resultMap);
        }
    }

}
