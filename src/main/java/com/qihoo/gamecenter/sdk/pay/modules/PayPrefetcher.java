/*
 * Task handler that prepares payment state ahead of use. It resets the credit configuration and
 * sets pay_pwd_switch to 2, so the next balance lookup also queries the password settings. It then
 * starts a PrefetchTask whose completion goes to PrefetchFinishedCallback.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.TaskHandler;
import com.qihoo.gamecenter.sdk.common.util.PreferenceUtils;
import com.qihoo.gamecenter.sdk.pay.credit.CreditConfig;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;
import com.qihoo.gamecenter.sdk.support.prefetch.PrefetchTask;

public class PayPrefetcher implements TaskHandler {
    public PayPrefetcher() {
    }
    @Override
    public void execute(Context context, Intent param, IDispatcherCallback callback) {
        PayLog.log("Prefetch", "begin prefetch task... ");
        CreditConfig.reset();
        PreferenceUtils.putInt(context, "pay_pwd_switch", 2);
        new PrefetchTask().start(context, null, new PrefetchFinishedCallback(this));
    }
}
