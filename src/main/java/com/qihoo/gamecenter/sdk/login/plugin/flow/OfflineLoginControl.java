/*
 * Finishes the host activity with a fixed offline-mode result instead of a real login.
 * onCreateControl posts showOfflineResult with zero delay on a Handler for the current thread, so
 * it runs after the current creation step returns, not inside it. The result is the offline JSON
 * payload, or an error JSON when the intent's function code is 258.
 */
package com.qihoo.gamecenter.sdk.login.plugin.flow;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.login.plugin.ActivityControlBase;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

class OfflineLoginControl extends ActivityControlBase {
    final OfflineLoginPlugin plugin;
    Activity activity = null;
    private static final String TAG = "Plugin.OfflineLoginControl";

    public OfflineLoginControl(OfflineLoginPlugin plugin,
                               ActivityControl activity) {
        super(activity);
        this.plugin = plugin;
        this.activity = (Activity) activity;
    }

    @Override
    public void onCreateControl(Bundle savedInstanceState) {
        Logger.debug(TAG, "onCreateControl Entry!");
        super.onCreateControl(savedInstanceState);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showOfflineResult();
            }
        }, 0);
    }

    final void showOfflineResult() {
        String result = "{\"data\":{\"mode\":\"offline\", \"state\":\"test_state111\",\"access_token\":\"\"},\"errno\":1}";
        // Stays true unless function code 258 replaced the result with an error. Only in the true
        // case is HTTPS turned on before the callback.
        boolean isNotCookie = true;
        if (plugin.intent != null
                && 258 == plugin.intent.getIntExtra("function_code", -1)) {
            result = SdkInfo.errorJson(0, "not support in offline mode");
            isNotCookie = false;
        }
        if (isNotCookie) {
            LoginHelper.setHttpsEnabled(true);
        }
        ((ActivityControllable) activity).execCallback(result);
        activity.finish();
    }
}
