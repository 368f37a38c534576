package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;

/**
 * Uploads a game score in the background and hands the server's answer to the callback.
 */
class UploadTask extends AsyncTask<Void, Void, String> {
    final ScoreUploader owner;
    final Intent intent;
    final IDispatcherCallback callback;

    UploadTask(ScoreUploader owner, Intent intent, IDispatcherCallback callback) {
        this.owner = owner;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        return owner.requestUpload(owner.context, intent);
    }

    @Override
    protected void onPostExecute(String result) {
        Logger.log("Plugin.UploadGameScore", "UploadGameScore result is ", result);
        if (callback != null) {
            callback.onFinished(TextUtils.isEmpty(result) ? CloseUtil.buildErrorJson(400, "http request exception") : result);
        }
    }
}
