/*
 * Runs the bind-status request for a CheckBindSinaWeiboTask as an AsyncTask and routes the answer.
 * doInBackground builds and sends the request through a CheckBindRequestProvider and
 * RequestExecutor. onPostExecute, which runs on the main thread, then either forwards the JSON to
 * the caller's callback or asks the owner to open the binding activity with a follow-up callback.
 * Owner, intent and callback are fixed at construction and shared with the provider and the
 * follow-up callbacks.
 */
package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo.NameValuePair2;
import com.qihoo.gamecenter.sdk.support.share3rd.sharelogic.RequestExecutor;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class CheckBindTask extends AsyncTask {
    final CheckBindSinaWeiboTask owner;
    final Intent intent;
    final IDispatcherCallback callback;

    CheckBindTask(final CheckBindSinaWeiboTask checkBindSinaWeiboTask,
                  final Intent intent, final IDispatcherCallback callback) {
        this.owner = checkBindSinaWeiboTask;
        this.intent = intent;
        this.callback = callback;
    }

    /**
     * Puts appid and nonce in the plain parameter list, and access_token and sdkver in the list
     * that is passed to buildUrl twice, under the key from SdkInfo.getDesKey. It then fetches and
     * parses the response with that same key and returns its text. The key is stored in
     * owner.bindUrl, so each run replaces it.
     */
    String fetchBindResult(final Intent payIntent) {
        String result = null;
        List nameValuePairs = new ArrayList();
        String appId = AppInfo.getAppId(this.owner.context);
        String nonce = SdkInfo.getNonce();
        String access_token = LoginHelper.getUserInfo();

        nameValuePairs.add(new NameValuePair2("appid", appId));
        nameValuePairs.add(new NameValuePair2("nonce", nonce));
        List encList = new ArrayList();
        encList.add(new NameValuePair2("access_token", access_token));
        String sdkver = SdkInfo.getSdkVersion();
        encList.add(new NameValuePair2("sdkver", sdkver));
        this.owner.bindUrl = SdkInfo.getDesKey();
        String url = SdkInfo.buildUrl("http://relation.gamebox.360.cn/11/sinaweibo/gettoken?",
                nameValuePairs, encList, encList, this.owner.bindUrl);

        Logger.debug("Plugin.CheckBindSinaWeiboTask", String.format("appid=%s", appId));
        Logger.debug("Plugin.CheckBindSinaWeiboTask", String.format("nonce=%s", nonce));
        // The token and the key are masked in the log; the other values are written as they are.
        Logger.debug("Plugin.CheckBindSinaWeiboTask", "access_token=***");
        Logger.debug("Plugin.CheckBindSinaWeiboTask", "sdkver = ", sdkver);
        Logger.debug("Plugin.CheckBindSinaWeiboTask", "DesKey=***");
        Logger.debug("Plugin.CheckBindSinaWeiboTask", String.format("url=%s", url));

        String res = ServerResponseHelper.fetchResultWithDefault(owner.context, url, owner.bindUrl);
        result = SdkInfo.parseResponse("Plugin.CheckBindSinaWeiboTask", owner.context, res, owner.bindUrl, url).text;
        Logger.debug("Plugin.CheckBindSinaWeiboTask", String.format("result=%s", result));

        return result;
    }

    /**
     * Runs on the background thread; a null result here becomes a 400 error in handleResult.
     */
    protected String requestInBackground(final Void... unused) {
        CheckBindRequestProvider requestProvider = new CheckBindRequestProvider(this);

        String result = RequestExecutor.execute(owner.context, requestProvider);
        return result;
    }

    protected void handleResult(final String result) {
        Logger.debug("Plugin.CheckBindSinaWeiboTask", String.format("CheckBindSinaWeiboTask  result is %s", result));
        // With no callback, nothing is reported and no binding activity is opened.
        if (this.callback != null) {
            if (result == null) {
                // resultStr is only logged; the callback receives a freshly built copy of the same
                // error JSON.
                String resultStr = SdkInfo.errorJson(400, "http request exception");
                Logger.debug("Plugin.CheckBindSinaWeiboTask",
                        String.format("CheckBindSinaWeiboTask check result is %s", resultStr));
                this.callback.onFinished(SdkInfo.errorJson(400, "http request exception"));
            } else {
                Logger.debug("Plugin.CheckBindSinaWeiboTask",
                        String.format("CheckBindSinaWeiboTask  Json is %s", result));
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    final int errno = jsonObj.getInt("errno");
                    // A nonzero errno sends the server's text through unchanged.
                    if (0 == errno) {
                        JSONObject dataObj = jsonObj.getJSONObject("data");
                        // getInt throws if data or status is missing; the catch below then
                        // forwards the raw text.
                        final int status = dataObj.getInt("status");
                        if (1 == status) {
                            // The binding URL is stripped before the result is passed on, so
                            // {"errno":0,"data":{"status":1,"bindurl":"u"}} reaches the callback
                            // as {"errno":0,"data":{"status":1}}.
                            if (dataObj.has("bindurl")) {
                                dataObj.remove("bindurl");
                            }
                            Logger.debug("Plugin.CheckBindSinaWeiboTask",
                                    String.format("CheckBindSinaWeiboTask  result is %s", jsonObj.toString()));
                            this.callback.onFinished(jsonObj.toString());
                        } else {
                            // Status -11 and every other status except 1 both open the binding
                            // activity with dataObj; the two cases differ only in the type of
                            // follow-up callback handed over.
                            if (-11 == status) {
                                CheckBindRetryCallback retryCallback = new CheckBindRetryCallback(
                                        this);
                                owner.startBindActivity(intent, dataObj, retryCallback);
                            } else {
                                CheckBindOtherCallback otherCallback = new CheckBindOtherCallback(
                                        this);
                                owner.startBindActivity(intent, dataObj, otherCallback);
                            }
                        }
                    } else {
                        Logger.debug("Plugin.CheckBindSinaWeiboTask",
                                String.format("CheckBindSinaWeiboTask  result is %s", result));
                        this.callback.onFinished(result);
                    }
                } catch (Exception e) {
                    Logger.debug("Plugin.CheckBindSinaWeiboTask",
                            String.format("CheckBindSinaWeiboTask  result is %s", result));
                    this.callback.onFinished(result);
                }
            }
        }
    }

    /**
     * Runs off the main thread and returns the response string built by requestInBackground.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return requestInBackground((Void[]) params);
    }

    /**
     * Runs on the main thread, so the callbacks and startActivity in handleResult run there.
     */
    @Override
    protected void onPostExecute(Object result) {
        handleResult((String) result);
    }
}
