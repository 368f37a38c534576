/*
 * Drives the activity that hosts the Weibo binding view. On create it builds a WeiBoBindView from
 * the activity and intent held by its BindSinaWeiboLayer and sets it as the content view. On
 * destroy it tells that view to finish, and a back press reports the literal string "null" through
 * the activity's callback before closing it.
 */
package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo.weibobind.WeiBoBindView;

class BindSinaWeiboControl extends BaseActivityControl {
    /**
     * The layer's activity, intent and bindView are read and written here; activity and intent are
     * set in BindSinaWeiboLayer.run before this control is built.
     */
    final BindSinaWeiboLayer layer;

    public BindSinaWeiboControl(final BindSinaWeiboLayer layer,
                                final ActivityControl preControl) {
        super(preControl);
        this.layer = layer;
    }

    @Override
    public void onActivityResultControl(final int requestCode,
                                        final int resultCode, final Intent data) {
        super.onActivityResultControl(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressedControl() {
        super.onBackPressedControl();
        ((ActivityControllable) layer.activity).execCallback("null");
        layer.activity.finish();

    }

    @Override
    public void onCreateControl(final Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);
        layer.bindView = new WeiBoBindView(layer.activity, layer.intent);
        layer.activity.setContentView(layer.bindView);
    }

    @Override
    public void onDestroyControl() {
        super.onDestroyControl();
        // Relies on onCreateControl having stored bindView in the layer earlier in the activity's
        // life.
        layer.bindView.onFinish();
    }

    @Override
    public void onPauseControl() {
        super.onPauseControl();
    }
}
