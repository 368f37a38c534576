/*
 * Sends the title, a full-width colon, the description, a space and the URL as an SMS when
 * ShareLogic's runWhenReady runs the task.
 */
package com.qihoo.gamecenter.sdk.support.share3rd.sharelogic;

import android.content.Context;

import com.qihoo.gamecenter.sdk.support.share3rd.SmsSender;

class SmsShareTask implements Runnable {
    final ShareLogic shareLogic;
    final Context context;

    SmsShareTask(ShareLogic shareLogic, Context context) {
        this.shareLogic = shareLogic;
        this.context = context;
    }

    @Override
    public void run() {
        boolean send = SmsSender.send(context, shareLogic.title + "：" + shareLogic.desc + " " + shareLogic.url);
        // A successful send reports code 2 with an empty message, the same code the clipboard task
        // uses; a failed send reports -1 with a failure text.
        int code = send ? 2 : -1;
        String msg = send ? "" : "短信分享调用失败";
        shareLogic.postResult(ShareResult.create(code, msg, msg));
    }
}
