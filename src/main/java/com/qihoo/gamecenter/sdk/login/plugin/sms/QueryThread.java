/*
 * Worker thread that runs the owner's blocking runQuery away from the caller's thread and posts
 * the finished map through the owner's handler, so the callback runs on the handler's thread.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;

import java.util.Map;

class QueryThread extends Thread {
    final UpLineSmsRegister owner;

    QueryThread(UpLineSmsRegister owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Map queryResult = owner.runQuery();
        Logger.debug("Plugin.UpLineSmsRegister", "result: " + queryResult.toString());
        owner.handler.postDelayed(new ResultNotifier(this, queryResult), 0L);
    }
}
