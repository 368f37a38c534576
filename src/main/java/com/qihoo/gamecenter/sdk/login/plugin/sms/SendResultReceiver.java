/*
 * Receives the sent-status broadcast for the registration SMS. A result code of -1
 * (Activity.RESULT_OK) only logs, leaving the outcome to PollTask. Any other code stores send
 * error 9997 in the shared map and releases the owner's waiter so runQuery stops waiting at once.
 * In both cases the owner's tracked send receiver is then unregistered, so one status is handled
 * per send.
 */
package com.qihoo.gamecenter.sdk.login.plugin.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;

import java.util.HashMap;

class SendResultReceiver extends BroadcastReceiver {

    final UpLineSmsRegister owner;
    final HashMap resultMap;
    final String code;

    SendResultReceiver(UpLineSmsRegister owner, HashMap paramHashMap,
                       String paramString) {
        this.owner = owner;
        this.resultMap = paramHashMap;
        this.code = paramString;
    }

    public void onReceive(Context context, Intent intent) {
        int result = getResultCode();
        Logger.debug("Plugin.UpLineSmsRegister", "onReceive ", result);
        switch (result) {
            case -1:
                Logger.debug("Plugin.UpLineSmsRegister",
                        "send sms success!");
                break;
            default:
                Logger.debug("Plugin.UpLineSmsRegister",
                        "send sms error!");
                // Locks the same map as PollTask so a send failure and a poll result are never
                // written at the same time.
                synchronized (this.resultMap) {
                    this.resultMap.put("result", owner.buildResponse(this.code, 9997));
                    this.owner.waiter.release();
                }
        }

        this.owner.unregisterSendReceiver(context);
    }

}
