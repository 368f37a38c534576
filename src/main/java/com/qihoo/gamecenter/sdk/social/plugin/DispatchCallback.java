package com.qihoo.gamecenter.sdk.social.plugin;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;

/**
 * Hands a social function's result to the game's callback and logs how long the function took.
 */
class DispatchCallback implements IDispatcherCallback {
    final SocialDispatcher dispatcher;
    final int functionCode;
    final long startTime;
    final IDispatcherCallback callback;

    DispatchCallback(SocialDispatcher dispatcher, int functionCode, long startTime, IDispatcherCallback callback) {
        this.dispatcher = dispatcher;
        this.functionCode = functionCode;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void onFinished(String data) {
        Logger.debug("DispatcherSocial", "function ", Integer.valueOf(functionCode), " cost = ",
                Long.valueOf(System.currentTimeMillis() - startTime));
        if (callback != null) {
            callback.onFinished(data);
        }
    }
}
