package com.qihoo.gamecenter.sdk.support.share3rd.sharelogic;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo.SinaWeiboShareTask;

/**
 * Shares the content to the player's Sina Weibo (function 519, binding the account first where needed).
 */
class WeiboShareTask implements Runnable {
    final ShareLogic shareLogic;
    final Context context;

    WeiboShareTask(ShareLogic shareLogic, Context context) {
        this.shareLogic = shareLogic;
        this.context = context;
    }

    @Override
    public void run() {
        shareLogic.shareChannel = "sina_weibo";
        Intent intent = new Intent();
        intent.putExtra("weibo_content", shareLogic.title + "：" + shareLogic.desc + " " + shareLogic.url);
        intent.putExtra("is_in_sdk_call", true);
        SinaWeiboShareTask task = new SinaWeiboShareTask(context);
        task.execute(context, intent, new WeiboResultCallback(this, task));
    }
}
