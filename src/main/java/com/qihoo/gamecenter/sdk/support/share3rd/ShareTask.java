package com.qihoo.gamecenter.sdk.support.share3rd;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.TaskHandler;
import com.qihoo.gamecenter.sdk.support.share3rd.sharelogic.ShareCallback;
import com.qihoo.gamecenter.sdk.support.share3rd.sharelogic.ShareLogic;
import com.qihoo.gamecenter.sdk.support.share3rd.sharelogic.ShareResult;

/**
 * Shares without the share panel (function 2070): extra share_type names the channel (weixin_friends,
 * weixin_timeline, sina_weibo, sms, clipboard); share_url, share_title, share_desc, share_pic, share_icon the
 * content, or share_slot and share_id a slot set up on the server. The result: {"code":…,"msg":…}.
 */
public class ShareTask implements TaskHandler {

    @Override
    public void execute(Context context, Intent intent, final IDispatcherCallback callback) {
        ShareLogic logic = new ShareLogic();
        logic.setShareInfo(context, intent.getStringExtra("share_url"), intent.getStringExtra("share_title"),
                intent.getStringExtra("share_desc"), intent.getStringExtra("share_pic"), intent.getStringExtra("share_icon"),
                intent.getStringExtra("share_slot"), intent.getStringExtra("share_id"));
        ShareCallback done = new ShareCallback() {
            @Override
            public void onShareResult(ShareResult result) {
                if (callback != null) {
                    callback.onFinished(result.toJson());
                }
            }
        };
        String type = intent.getStringExtra("share_type");
        logic.trackShareEvent("360sdk_social_share_click", type, null, null);
        if ("weixin_friends".equals(type)) {
            logic.shareToWeixinFriends(context, done);
        } else if ("weixin_timeline".equals(type)) {
            logic.shareToWeixinTimeline(context, done);
        } else if ("sina_weibo".equals(type)) {
            logic.shareToWeibo(context, done);
        } else if ("sms".equals(type)) {
            logic.shareBySms(context, done);
        } else if ("clipboard".equals(type)) {
            logic.shareByClipboard(context, done);
        } else {
            done.onShareResult(ShareResult.create(-1, "unknown share_type: " + type, ""));
        }
    }
}
