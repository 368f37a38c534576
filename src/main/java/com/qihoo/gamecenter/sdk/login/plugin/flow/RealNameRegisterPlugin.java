/*
 * Host entry point for real-name registration. It stores the activity and intent, and stops early
 * with a toast and finish when the stored user cookie is empty or the network is unavailable.
 * Otherwise it applies the orientation from the extras and requests no title plus a progress
 * feature. It then installs a RealNameRegisterControl through a reflective call to
 * setActivityControl. The control later reads activity, intent, rootLayout and mainLayout from
 * this object.
 */
package com.qihoo.gamecenter.sdk.login.plugin.flow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.LayerHandler;
import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.messages.StringTable;
import com.qihoo.gamecenter.sdk.common.messages.StringTable.MessageId;
import com.qihoo.gamecenter.sdk.common.util.Logger;
import com.qihoo.gamecenter.sdk.common.util.NetworkUtils;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.login.plugin.register.realname.RealNameRegisterMainLayout;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

import java.lang.reflect.Method;

public class RealNameRegisterPlugin implements LayerHandler {
    Activity activity;

    Intent intent;

    private Bundle extras;
    LinearLayout rootLayout;

    RealNameRegisterMainLayout mainLayout;

    private boolean screenOrientation;

    public RealNameRegisterPlugin() {
    }

    @Override
    public void run(final ActivityControl activity, Intent intent) {
        Logger.debug("TRACE_ACCOUNT",
                "实名注册接口开始>>>FUNCTION_CODE="
                        + intent.getIntExtra("function_code", -1));

        this.activity = (Activity) activity;
        this.intent = intent;

        this.extras = this.intent.getExtras();

        // With a null or empty cookie, the activity closes before any window feature or control is
        // set.
        if (TextUtils.isEmpty(CurrentUser.getCookie())) {
            ToastUtils.showToast(this.activity, "请登录后使用此功能",
                    Toast.LENGTH_SHORT, Gravity.BOTTOM);
            this.activity.finish();
            return;
        }
        // The same early exit applies when no network is available, with the not-connected message
        // as the toast.
        if (!NetworkUtils.isNetworkAvailable(this.activity)) {
            ToastUtils.showToast(this.activity,
                    StringTable.getMessage(MessageId.network_not_connected),
                    Toast.LENGTH_SHORT, Gravity.BOTTOM);
            this.activity.finish();
            return;
        }

        // Defaults to true when the extra is absent.
        screenOrientation = extras.getBoolean("screen_orientation", true);
        // 设置屏幕方向
        SdkInfo.setScreenOrientation(screenOrientation, this.activity);

        // Both window features are requested here, before the control's onCreateControl calls
        // setContentView.
        this.activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.activity.getWindow().requestFeature(Window.FEATURE_PROGRESS);

        try {
            // getDeclaredMethod finds only a method declared on the activity's own class, not an
            // inherited one. If it is not found, the exception is logged and no control is
            // installed.
            Method method_setActivityControl = this.activity.getClass()
                    .getDeclaredMethod("setActivityControl",
                            ActivityControl.class);
            method_setActivityControl.invoke(this.activity,
                    new RealNameRegisterControl(this, activity));
        } catch (Exception e) {
            com.qihoo.gamecenter.sdk.login.plugin.util.Logger.error("RealNameRegister", "set control in run error!", e);
        }
    }
}
