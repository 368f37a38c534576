/*
 * Sends the stored url, title, description and icon to the WeChat timeline. On success this task
 * posts nothing. If the send fails, it checks in order for a missing client, no share support and
 * no timeline support, falling back to a generic failure, then posts that message as -1 and tracks
 * it under weixin_timeline.
 */
package com.qihoo.gamecenter.sdk.support.share3rd.sharelogic;

import com.qihoo.gamecenter.sdk.support.share3rd.WeixinManager;

class WeixinTimelineShareTask implements Runnable {
    final ShareLogic shareLogic;

    WeixinTimelineShareTask(ShareLogic shareLogic) {
        this.shareLogic = shareLogic;
    }

    @Override
    public void run() {
        WeixinManager weixin = WeixinManager.getInstance();
        // With no WeChat manager the task returns without posting any result.
        if (null == weixin) {
            return;
        }
        String url = shareLogic.url, title = shareLogic.title, desc = shareLogic.desc, iconUrl = shareLogic.iconUrl;
        if (!weixin.sendToTimeline(url, title, desc, iconUrl)) {
            String error = "微信接口调用失败";
            if (!weixin.isInstalled()) {
                error = "未检测到微信客户端，请安装后重试~";
            } else if (!weixin.supportsShare()) {
                error = "当前版本微信客户端不支持分享";
            } else if (!weixin.supportsTimeline()) {
                error = "当前版本微信客户端不支持分享到朋友圈";
            }

            shareLogic.postResult(ShareResult.create(-1, error, error));
            shareLogic.trackShareEvent("360sdk_social_share_failed",
                    "weixin_timeline", "-1", error);
        }
    }
}
