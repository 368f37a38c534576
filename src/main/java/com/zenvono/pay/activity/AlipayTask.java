/*
 * Runs the blocking Alipay PayTask.pay call off the UI thread. Its result string goes back to the
 * pay screen's uiHandler as a message with what set to 1 and the result stored under "data".
 */
package com.zenvono.pay.activity;

import android.os.Bundle;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

final class AlipayTask implements Runnable {
    final AlipayRequestCallback parent;
    private final String orderInfo;

    AlipayTask(AlipayRequestCallback parent, String message) {
        this.parent = parent;
        this.orderInfo = message;
    }

    @Override
    public final void run() {

        try {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(parent.payType);
            // 调用支付接口，获取支付结果
            String result = alipay.pay(orderInfo);

            Message msg = parent.payType.uiHandler.obtainMessage();
            msg.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("data", result);
            msg.setData(bundle);
            parent.payType.uiHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
