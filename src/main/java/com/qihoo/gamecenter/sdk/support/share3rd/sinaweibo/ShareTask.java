/*
 * Sends a prepared share for a SinaWeiboShareTask as an AsyncTask. The request is built and
 * executed off the main thread through ShareRequestProvider and RequestExecutor. The reply is then
 * passed to the owner's callback on the main thread.
 */
package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.support.share3rd.sharelogic.RequestExecutor;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

class ShareTask extends AsyncTask {
    final SinaWeiboShareTask owner;


    ShareTask(SinaWeiboShareTask shareTask) {
        this.owner = shareTask;
    }

    protected String requestInBackground(final Void... unused) {
        String result = null;
        ShareRequestProvider requestProvider = new ShareRequestProvider(this);
        result = RequestExecutor.execute(this.owner.context, requestProvider);
        return result;
    }

    protected void handleResult(final String result) {
        Logger.debug("Plugin.SinaWeiboShareTask",
                String.format("SinaWeiboShare result is %s", result));
        if (this.owner.callback != null) {
            // A null result is reported as error 400. Any non-null text, including the local
            // validation errors from buildShareRequest, is passed on as it is, and without an
            // owner callback the result is dropped.
            if (result == null) {
                String resultStr =
                        SdkInfo.errorJson(400, "http request exception");
                this.owner.callback.onFinished(resultStr);
            } else {
                this.owner.callback.onFinished(result);
            }
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return requestInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }
}
