package com.velvevo.sdk.standard.core;

import android.os.Handler;

import com.pelsazo.gameplatform.statistic.engine.IEventHandler;
import com.pelsazo.gameplatform.statistic.engine.Task;

/**
 * Hands each reply of PelsaZoStatisticSDK to PelsaZoCore's handler: what is the request
 * (1 recharge order, 2 order status, 3 OAuth token, 4 user check), arg1 is 0 on success,
 * obj the reply JSON {"info":{"result","errorinfo"},"data":{...}}.
 */
public class EventHandlerCallBack implements IEventHandler {

    private Handler handler;

    public EventHandlerCallBack(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void handleTask(int event, Task task, int requestCode) {
        handler.obtainMessage(requestCode, task.getResultCode(), 0, task.getResult().toString()).sendToTarget();
    }
}
