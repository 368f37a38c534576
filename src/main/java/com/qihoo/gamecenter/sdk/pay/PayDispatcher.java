package com.qihoo.gamecenter.sdk.pay;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ErrorMessages;
import com.qihoo.gamecenter.sdk.common.IDispatcher;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;
import com.qihoo.gamecenter.sdk.pay.modules.AccountActivityLauncher;
import com.qihoo.gamecenter.sdk.pay.modules.Pay;
import com.qihoo.gamecenter.sdk.pay.modules.PayPrefetcher;

/**
 * The pay part's dispatcher (function codes 0x400 and up): 1025 pay and 1026 the account and pay settings on the
 * host activity; 1027 the pay data fetched after a login, in the background.
 */
public class PayDispatcher implements IDispatcher {
    public static final int FUNC_PAY = 1025;
    public static final int FUNC_ACCOUNT_SETTING = 1026;
    public static final int FUNC_PREFETCH = 1027;

    @Override
    public void execute(Context context, int functionCode, Intent intent, IDispatcherCallback callback) {
        PayLog.log("PayDispatcher", "execute ", Integer.valueOf(functionCode));
        if (functionCode == FUNC_PREFETCH) {
            new PayPrefetcher().execute(context, intent, callback);
        } else if (callback != null) {
            callback.onFinished(String.format(ErrorMessages.errorFormat, "unknown function code: " + functionCode));
        }
    }

    @Override
    public void startOutSDK(ActivityControl activityControl, int functionCode, Intent intent) {
        PayLog.log("PayDispatcher", "startOutSDK ", Integer.valueOf(functionCode));
        if (functionCode == FUNC_PAY) {
            new Pay().run(activityControl, intent);
        } else if (functionCode == FUNC_ACCOUNT_SETTING) {
            new AccountActivityLauncher().run(activityControl, intent);
        }
    }
}
