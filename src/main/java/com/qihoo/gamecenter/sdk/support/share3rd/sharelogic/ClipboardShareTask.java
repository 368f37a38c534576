/*
 * Copies the share text (title and description joined by a full-width colon, then a space and the
 * URL) to the clipboard for ShareLogic, then posts a code 2 result carrying a success or failure
 * message.
 */
package com.qihoo.gamecenter.sdk.support.share3rd.sharelogic;

import android.content.Context;

import com.qihoo.gamecenter.sdk.support.share3rd.ClipboardHelper;

class ClipboardShareTask implements Runnable {
    final ShareLogic shareLogic;
    final Context context;

    ClipboardShareTask(ShareLogic shareLogic, Context context) {
        this.shareLogic = shareLogic;
        this.context = context;
    }

    @Override
    public void run() {
        String msg = ClipboardHelper.copy(context, shareLogic.title + "：" + shareLogic.desc + " " + shareLogic.url) ? "复制成功" : "复制失败";
        shareLogic.postResult(ShareResult.create(2, msg, msg));
    }
}
