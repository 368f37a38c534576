package com.qihoo.gamecenter.sdk.support.share3rd.sharelogic;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.ToastUtils;

/**
 * Hands a share's result to its callback on the main thread (showing its toast); the next share may start.
 */
class ShareResultRunnable implements Runnable {
    final ShareLogic shareLogic;
    final ShareResult result;

    ShareResultRunnable(ShareLogic shareLogic, ShareResult result) {
        this.shareLogic = shareLogic;
        this.result = result;
    }

    @Override
    public void run() {
        ShareCallback callback = shareLogic.callback;
        shareLogic.callback = null;
        if (!TextUtils.isEmpty(result.toast) && shareLogic.context != null) {
            ToastUtils.show(shareLogic.context, result.toast);
        }
        if (callback != null) {
            callback.onShareResult(result);
        }
    }
}
