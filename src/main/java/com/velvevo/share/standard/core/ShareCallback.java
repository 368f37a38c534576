/*
 * Answers the share popup: a positive result closes the owning core's window and shows a long
 * success toast, and a negative result does nothing.
 */
package com.velvevo.share.standard.core;

import android.widget.Toast;

import com.velvevo.sdk.standard.beans.PelsaZoResponse;
import com.solvimex.pelsazo.framework.channel.plugins.SdkWindowCallback;

final class ShareCallback implements SdkWindowCallback {
    final SDKShareCore shareCore;

    ShareCallback(SDKShareCore inner) {
        shareCore = inner;
    }

    /**
     * 未添加
     */
    @Override
    public final void setNegativeButton(PelsaZoResponse response, int requestId) {

    }

    /**
     * 分享成功回调
     */
    @Override
    public final void setPositiveButton(PelsaZoResponse response, int requestId) {
        // Relies on the channel and activity that SDKShareCore.init stored.
        shareCore.channel.dismiss();
        Toast.makeText(shareCore.activity, "Share success", Toast.LENGTH_LONG)
                .show();
    }

}
