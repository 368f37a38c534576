package com.qihoo.gamecenter.sdk.common;

import android.content.Context;
import android.content.Intent;

/**
 * A function run in the background, answering through the callback.
 */
public interface TaskHandler {

    void execute(Context context, Intent intent, IDispatcherCallback callback);
}
