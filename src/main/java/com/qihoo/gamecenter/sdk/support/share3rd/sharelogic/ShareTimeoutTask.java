/*
 * Runs on ShareLogic's handler three seconds after scheduleShareTimeout and reports the current
 * share as failed.
 */
package com.qihoo.gamecenter.sdk.support.share3rd.sharelogic;

class ShareTimeoutTask implements Runnable {
    final ShareLogic shareLogic;

    ShareTimeoutTask(ShareLogic shareLogic) {
        this.shareLogic = shareLogic;
    }

    @Override
    public void run() {
        String errno = "-1";
        String errmsg = "回调等待超时";
        String extramsg = "分享失败";

        // Tracks errno -1 under the channel read at run time, then posts the -1 timeout result.
        shareLogic.trackShareEvent(
                "360sdk_social_share_failed",
                shareLogic.shareChannel, errno, errmsg);

        shareLogic.postResult(ShareResult.create(-1, "timeout", extramsg));
    }
}
