/*
 * Prepares an activity to show the Weibo binding screen. It records the activity and its launch
 * intent, sets the orientation from the intent and requests window features. It then installs a
 * BindSinaWeiboControl, which reads these fields back through the layer.
 */
package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.LayerHandler;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo.weibobind.WeiBoBindView;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

public class BindSinaWeiboLayer implements LayerHandler {
    Activity activity;
    Intent intent;
    WeiBoBindView bindView;

    @Override
    public void run(final ActivityControl control, final Intent intent) {
        activity = (Activity) control;
        this.intent = intent;
        // The intent must carry extras because getExtras() is dereferenced; without a
        // "screen_orientation" entry, true is used.
        SdkInfo.setScreenOrientation(this.intent.getExtras().getBoolean("screen_orientation", true),
                activity);
        // Window features must be requested before content is set, and content is only set later
        // in the control's onCreateControl.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.requestWindowFeature(Window.FEATURE_PROGRESS);
        try {
            ((ActivityControllable) activity)
                    .setActivityControl(new BindSinaWeiboControl(this, control));
        } catch (final Exception e) {
            // A failure is only logged, and the activity is left without this control.
            Logger.error("BindSinaWeiboLayer", "", e);
        }
    }


}
