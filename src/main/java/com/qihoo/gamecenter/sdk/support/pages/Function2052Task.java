package com.qihoo.gamecenter.sdk.support.pages;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ErrorMessages;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.TaskHandler;

/**
 * Function 2052: a background support function of which nothing in this SDK shows the work; it answers the
 * error JSON.
 */
public class Function2052Task implements TaskHandler {
    public Function2052Task(Context context) {
    }

    @Override
    public void execute(Context context, Intent intent, IDispatcherCallback callback) {
        if (callback != null) {
            callback.onFinished(String.format(ErrorMessages.errorFormat, "unknown function code: 2052"));
        }
    }
}
