/*
 * Turns the reply to a Sina Weibo share into a statistics event and a posted ShareResult for the
 * ShareLogic reached through WeiboShareTask. An empty or "null" reply counts as a user cancel. An
 * access state of 1 on the SinaWeiboShareTask short-circuits to a binding failure. Otherwise errno
 * and data.status choose the message. Each path tracks an event under "sina_weibo" before posting;
 * success uses code 1 and failures use -1.
 */
package com.qihoo.gamecenter.sdk.support.share3rd.sharelogic;

import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo.SinaWeiboShareTask;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import org.json.JSONObject;

class WeiboResultCallback implements IDispatcherCallback {

    /**
     * Read only for getState; inside the try block a local JSONObject with the same name shadows
     * it.
     */
    final SinaWeiboShareTask result;
    final WeiboShareTask outer;

    WeiboResultCallback(WeiboShareTask outer, SinaWeiboShareTask task) {
        this.outer = outer;
        this.result = task;
    }

    @Override
    public void onFinished(final String jsonStr) {
        Logger.info("ShareLogic", "weibo share res is : ", jsonStr);
        // The literal text "null" is treated like an empty reply and falls to the cancel branch at
        // the end.
        if (!TextUtils.isEmpty(jsonStr) && !"null".equals(jsonStr)) {
            int accessStatus = result.getState();
            // State 1 reports the binding failure as status_1001 without parsing the reply.
            if (1 == accessStatus) {
                String fail = "微博帐号绑定失败，请检查微博是否已经绑定到了其他账号";
                outer.shareLogic.trackShareEvent("360sdk_social_share_failed",
                        "sina_weibo", "status_1001", fail);
                outer.shareLogic.postResult(ShareResult.create(-1, fail, fail));
            } else {
                try {
                    JSONObject result = new JSONObject(jsonStr);
                    // A missing errno counts as -1, which falls to the error branch below.
                    int errno = result.optInt("errno", -1);
                    if (errno == 0) {
                        // getJSONObject throws when data is absent or not an object, and the catch
                        // then reports a generic failure.
                        JSONObject data = result.getJSONObject("data");
                        String status = data.optString("status", "");
                        // Only status "1" is success and is tracked with errno "0"; the known
                        // failure statuses below get fixed messages and are tracked as status_
                        // plus the value.
                        if ("1".equals(status)) {
                            String success = "分享成功";
                            outer.shareLogic.trackShareEvent("360sdk_social_share_success",
                                    "sina_weibo", "0", null);
                            outer.shareLogic.postResult(ShareResult.create(1, success, success));
                        } else if ("1001".equals(status)) {
                            String fail = "微博帐号绑定失败，请检查微博是否已经绑定到了其他账号";
                            outer.shareLogic.trackShareEvent("360sdk_social_share_failed",
                                    "sina_weibo", "status_" + status, fail);
                            outer.shareLogic.postResult(ShareResult.create(-1, fail, fail));
                        } else if ("-1".equals(status)) {
                            String fail = "分享的内容为空";
                            outer.shareLogic.trackShareEvent("360sdk_social_share_failed",
                                    "sina_weibo", "status_" + status, fail);
                            outer.shareLogic.postResult(ShareResult.create(-1, fail, fail));
                        } else if ("-2".equals(status)) {
                            String fail = "分享的图片太大，建议不要超过5M";
                            outer.shareLogic.trackShareEvent("360sdk_social_share_failed",
                                    "sina_weibo", "status_" + status, fail);
                            outer.shareLogic.postResult(ShareResult.create(-1, fail, fail));
                        } else if ("-3".equals(status)) {
                            String fail = "不支持的图片类型，微博分享仅支持JPG、GIF、PNG";
                            outer.shareLogic.trackShareEvent("360sdk_social_share_failed",
                                    "sina_weibo", "status_" + status, fail);
                            outer.shareLogic.postResult(ShareResult.create(-1, fail, fail));
                        } else {
                            String fail = "分享失败";
                            // For an unknown status, statusmsg, if present, is appended to the
                            // shown message.
                            String statusmsg = data.optString("statusmsg", "");
                            if (!TextUtils.isEmpty(statusmsg)) {
                                fail = "分享失败，错误码：" + statusmsg;
                            }
                            outer.shareLogic.trackShareEvent("360sdk_social_share_failed",
                                    "sina_weibo", "status_" + status, fail);
                            outer.shareLogic.postResult(ShareResult.create(-1, fail, fail));
                        }
                    } else {
                        // The raw errmsg is tracked even when empty; only the posted message falls
                        // back to a generic text.
                        String errmsg = result.optString("errmsg", "");
                        outer.shareLogic.trackShareEvent("360sdk_social_share_failed",
                                "sina_weibo", "" + errno, errmsg);
                        if (TextUtils.isEmpty(errmsg)) {
                            errmsg = "分享失败";
                        }
                        outer.shareLogic.postResult(ShareResult.create(-1, errmsg, errmsg));
                    }
                } catch (Throwable e) {
                    Logger.error("ShareLogic", "share weibo check res error!", e);
                    outer.shareLogic.trackShareEvent("360sdk_social_share_failed",
                            "sina_weibo", "-1", "server_ret=" + jsonStr);
                    outer.shareLogic.postResult(ShareResult.create(-1, "分享失败", "分享失败"));
                }
            }
        } else {
            outer.shareLogic.trackShareEvent("360sdk_social_share_failed",
                    "sina_weibo", "-1", "user canceled");
            outer.shareLogic.postResult(ShareResult.create(-1, "user canceled", ""));
        }
    }

}
