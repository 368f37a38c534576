package com.qihoo.gamecenter.sdk.common;

import android.content.Context;
import android.content.Intent;

/**
 * Routes a function code to the SDK part that serves it: in the background (execute) or on the host
 * Activity (startOutSDK).
 */
public interface IDispatcher {

    void execute(Context context, int functionCode, Intent intent, IDispatcherCallback callback);

    void startOutSDK(ActivityControl activityControl, int functionCode, Intent intent);
}
