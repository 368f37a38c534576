/*
 * Routes login requests by integer function code. execute handles work without a screen by
 * building a TaskHandler for code 257, 265, 266 or 267 and passing it the context, intent and
 * callback. startOutSDK handles screen work by mapping codes to a LayerHandler and running it on
 * the given ActivityControl. Before that, startOutSDK consults static state shared by all
 * instances: the last function code, a weak reference to its activity, and that activity's
 * orientation. A repeat launch of a screen that is still showing is therefore finished at once.
 * Unknown codes are only logged, and nothing runs.
 */
package com.qihoo.gamecenter.sdk.login.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.IDispatcher;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.LayerHandler;
import com.qihoo.gamecenter.sdk.common.TaskHandler;
import com.qihoo.gamecenter.sdk.login.plugin.activationcode.ActivationCodeLayer;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountBindTask;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountLoginTask;
import com.qihoo.gamecenter.sdk.login.plugin.account.AccountSwitchTask;
import com.qihoo.gamecenter.sdk.login.plugin.autologin.CheckAutoLoginTask;
import com.qihoo.gamecenter.sdk.login.plugin.flow.BindPhonePlugin;
import com.qihoo.gamecenter.sdk.login.plugin.flow.RealNameRegisterPlugin;
import com.qihoo.gamecenter.sdk.login.plugin.flow.RegisterPlugin;
import com.qihoo.gamecenter.sdk.login.plugin.flow.WebViewLayer;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.pay.login.LoginBridge;

import java.lang.ref.WeakReference;

// 登录业务入口

public class LoginDispatcher implements IDispatcher {
    /**
     * Weak, so remembering the last activity never keeps it from being garbage collected; it
     * starts empty, so the first launch never counts as a duplicate.
     */
    private static WeakReference currentActivity = new WeakReference(null);
    private static int currentFunctionCode = 0;
    /**
     * The starting value 2 equals Configuration.ORIENTATION_LANDSCAPE; it only matters together
     * with a live activity in currentActivity.
     */
    private static int currentOrientation = 2;

    @Override
    public void execute(Context paramContext, int paramInt, Intent paramIntent, IDispatcherCallback paramIDispatcherCallback) {
        // paramIntent must not be null, because its extras are read for the log line below before
        // any dispatch.
        Logger.debug("DispatcherLogin", new Object[]{"execute() called, functionCode is " + paramInt});
        Logger.debug("DispatcherLogin", new Object[]{"execute() called, param is " + paramIntent.getExtras()});
        TaskHandler localAbsLayer = null;
        switch (paramInt) {
            case 257:
                localAbsLayer = new AccountLoginTask();
                break;
            case 265:
                localAbsLayer = new AccountBindTask(paramContext);
                break;
            case 266:
                localAbsLayer = new CheckAutoLoginTask(paramContext);
                break;
            case 267:
                localAbsLayer = new AccountSwitchTask(paramContext);
                break;
            default:
                Logger.error("DispatcherLogin", "Unrecognized execute function code: " + paramInt);
        }
        // For an unknown code no task runs, and this method never calls the callback it was given.
        if (localAbsLayer != null)
            localAbsLayer.execute(paramContext, paramIntent, paramIDispatcherCallback);
    }

    /**
     * sdk 入口
     */
    @Override
    public void startOutSDK(ActivityControl paramActivityControl, int paramInt, Intent param) {
        Logger.debug("DispatcherLogin", new Object[]{"startOutSDK() called, functionCode is " + paramInt});
        Logger.debug("DispatcherLogin", new Object[]{"startOutSDK() called, param is " + param.getExtras()});

        LayerHandler localLayerHandler = null;
        synchronized (currentActivity) {
            Activity localActivity = (Activity) currentActivity.get();
            // paramActivityControl must be an Activity, since both the orientation read and the
            // finish call cast it.
            int i = ((Activity) paramActivityControl).getResources().getConfiguration().orientation;
            // 同一功能的界面仍在显示且方向未变时，关闭新启动的界面
            if ((currentFunctionCode == paramInt) && (localActivity != null) && (!localActivity.isFinishing()) && (currentOrientation == i)) {
                ((Activity) paramActivityControl).finish();
                return;
            }
            // Otherwise the new launch becomes the reference. Example: code 257 launched while the
            // earlier 257 activity is alive and not finishing, in the same orientation, is
            // finished above; after a rotation the same launch passes and replaces the stored
            // state.
            currentFunctionCode = paramInt;
            currentActivity = new WeakReference((Activity) paramActivityControl);
            currentOrientation = i;
        }

        // Codes 257, 258 and 268 all map to LoginBridge. The state above is recorded even when the
        // code turns out to be unrecognized here.
        switch (paramInt) {
            case 257:
            case 258:
            case 268:
                localLayerHandler = new LoginBridge();
                break;
            case 259:
                localLayerHandler = new RegisterPlugin();
                break;
            case 260:
                localLayerHandler = new RealNameRegisterPlugin();
                break;
            case 263:
                localLayerHandler = new WebViewLayer();
                break;
            case 269:
                localLayerHandler = new BindPhonePlugin();
                break;
            case 270:
                localLayerHandler = new ActivationCodeLayer();
                break;
            default:
                Logger.error("DispatcherLogin", "Unrecognized function code: " + paramInt);
        }

        if (localLayerHandler != null) {
            localLayerHandler.run(paramActivityControl, param);
        }
    }
}
