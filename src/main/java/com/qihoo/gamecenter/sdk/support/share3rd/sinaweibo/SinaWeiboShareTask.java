/*
 * Shares a text post, optionally with a picture, to Weibo for the signed-in user. execute stores
 * the context, intent and callback, then runs a bind check through CheckBindSinaWeiboTask.
 * ShareCheckBindCallback calls startShare only when the account is bound, which launches a
 * ShareTask whose background work calls buildShareRequest. That method validates the intent's
 * content and picture and returns either a local error JSON or the server's parsed reply, which
 * ShareTask hands to the same callback.
 */
package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.TaskHandler;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.ClientInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo.NameValuePair2;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SinaWeiboShareTask implements TaskHandler {
    /**
     * Refreshed from SdkInfo.getDesKey on each buildShareRequest and used both to build the URL
     * and to read the response.
     */
    private String desKey = null;
    /**
     * Set by execute; buildShareRequest reads weibo_content and weibo_content_pic from it, so
     * execute must run first.
     */
    private Intent intent = null;
    Context context;
    IDispatcherCallback callback;
    /**
     * Picture size limit in bytes, 5 × 1024 × 1024; a file of exactly this length is accepted
     * because the check uses a strict greater-than.
     */
    private long maxPictureSize = 5242880;
    private int state = 0;

    public SinaWeiboShareTask(Context context) {
        this.context = context;
    }

    /**
     * Builds error replies with data.status 0 and the current time in milliseconds. For example,
     * buildResponse(-1, msg) gives {"errno":-1,"errmsg":msg,"time":…,"data":{"status":0}}, and the
     * result is null if building throws.
     */
    public static String buildResponse(int errno, String errorMsg) {
        String result = null;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("errno", errno);
            jsonObj.put("errmsg", errorMsg);
            jsonObj.put("time", System.currentTimeMillis());

            JSONObject dataObj = new JSONObject();
            dataObj.put("status", 0);

            jsonObj.put("data", dataObj);
            result = jsonObj.toString();
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * The check reuses this task's context and intent, so it must run after execute has set them.
     */
    private void doCheckBindSinaWeibo(IDispatcherCallback callback) {
        Logger.debug("Plugin.SinaWeiboShareTask", "doCheckBindSinaWeibo Entry!");
        CheckBindSinaWeiboTask task = new CheckBindSinaWeiboTask(context);
        task.execute(context, intent, callback);
    }

    /**
     * Looks only at the text from the last dot onward, ignoring case. "a/b.PNG" gives ".PNG" and
     * passes; "photo" has no dot and fails; "dir.v1/img" gives ".v1/img" and fails. The accepted
     * endings are .jpeg, .jpg, .png and .gif.
     */
    private boolean isSupportedPicture(String paramString) {
        int i = paramString.lastIndexOf(".");
        boolean bool = false;
        if (i >= 0) {
            String str = paramString.substring(i);
            if ((".jpeg".equalsIgnoreCase(str)) || (".jpg".equalsIgnoreCase(str))) {
                bool = true;
            } else if (".png".equalsIgnoreCase(str)) {
                bool = true;
            } else if (".gif".equalsIgnoreCase(str)) {
                bool = true;
            }
        }
        return bool;
    }

    /**
     * Called from ShareCheckBindCallback once the bind check reports status 1.
     */
    final void startShare() {
        Logger.debug("Plugin.SinaWeiboShareTask", "doSinaWeiboShare Entry!");
        this.state = 2;
        ShareTask task = new ShareTask(this);
        task.execute(new Void[0]);

    }

    /**
     * Runs on ShareTask's background thread. Appid and nonce go in the plain list, while content,
     * access_token and sdkver go in the list passed twice to buildUrl.
     */
    final String buildShareRequest() {
        String str = null;
        List nameValuePairs = new ArrayList();
        String appId = ClientInfo.getAppId(context, intent);
        String nonce = SdkInfo.getNonce();
        String content = intent.getStringExtra("weibo_content");
        String contentPic = intent.getStringExtra("weibo_content_pic");
        String access_token = LoginHelper.getUserInfo();

        nameValuePairs.add(new NameValuePair2("appid", appId));
        nameValuePairs.add(new NameValuePair2("nonce", nonce));
        List encList = new ArrayList();
        encList.add(new NameValuePair2("content", content));
        encList.add(new NameValuePair2("access_token", access_token));
        String sdkver = SdkInfo.getSdkVersion();
        encList.add(new NameValuePair2("sdkver", sdkver));
        this.desKey = SdkInfo.getDesKey();
        String url = SdkInfo.buildUrl("http://relation.gamebox.360.cn/11/sinaweibo/share?",
                nameValuePairs, encList, encList, this.desKey);

        Logger.debug("Plugin.SinaWeiboShareTask", String.format("appid=%s", appId));
        Logger.debug("Plugin.SinaWeiboShareTask", String.format("nonce=%s", nonce));
        Logger.debug("Plugin.SinaWeiboShareTask", String.format("content=%s", content));
        Logger.debug("Plugin.SinaWeiboShareTask", String.format("content_pic=%s", contentPic));
        Logger.debug("Plugin.SinaWeiboShareTask", "access_token=***");
        Logger.debug("Plugin.SinaWeiboShareTask", "sdkver = ", sdkver);
        Logger.debug("Plugin.SinaWeiboShareTask", "DesKey=***");
        Logger.debug("Plugin.SinaWeiboShareTask", String.format("url=%s", url));
        /*
         * begin to request
		 */
        String result;
        // Empty or missing content fails with errno -1 ("share content is empty") before any
        // picture check or network call.
        if (TextUtils.isEmpty(content)) {
            result = buildResponse(-1, "微博分享内容为空");
        } else {
            String res = null;
            // Picture checks run in order and return at the first failure: -4 for a missing file,
            // -5 for a directory, -2 for a file larger than maxPictureSize and -3 for an
            // unsupported extension. For example, a 6,000,000-byte "shot.png" fails with -2 before
            // its extension is looked at.
            if (!TextUtils.isEmpty(contentPic)) {
                File f = new File(contentPic);
                if (!f.exists()) {
                    str = buildResponse(-4, "微博分享指定的图片不存在");
                    Logger.debug("Plugin.SinaWeiboShareTask", String.format("result=%s", str));
                    return str;
                }
                if (f.isDirectory()) {
                    result = buildResponse(-5, "微博分享指定的图片不存在");
                    Logger.debug("Plugin.SinaWeiboShareTask", String.format("result=%s", result));
                    return result;
                }
                if (f.length() > this.maxPictureSize) {
                    result = buildResponse(-2, "微博分享图片文件过大");
                    Logger.debug("Plugin.SinaWeiboShareTask", String.format("result=%s", result));
                    return result;
                }
                if (!isSupportedPicture(contentPic)) {
                    result = buildResponse(-3, "微博分享的图片类型不对");
                    Logger.debug("Plugin.SinaWeiboShareTask", String.format("result=%s", result));
                    return result;
                }
            }

            // Without a picture, the request goes through fetchResultWithDefault; with one,
            // requestSignedResult sends the file under the field name "picture".
            if (TextUtils.isEmpty(contentPic)) {
                res = ServerResponseHelper.fetchResultWithDefault(context, url, this.desKey);
            } else {
                res = ServerResponseHelper.requestSignedResult(context, url, contentPic,
                        "picture", this.desKey);
            }
            // Both paths parse the response with the same desKey used to build the URL, and only
            // the text part of the parsed response is returned.
            result = SdkInfo.parseResponse("Plugin.SinaWeiboShareTask", context, res, this.desKey, url).text;
            Logger.debug("Plugin.SinaWeiboShareTask", String.format("result=%s", result));
        }
        return result;
    }


    /**
     * Returns 0 before execute, 1 while the bind check runs and 2 once startShare has begun; the
     * value does not change when the share completes.
     */
    public int getState() {
        return this.state;
    }

    @Override
    public void execute(Context context, final Intent intent,
                          final IDispatcherCallback callback) {
        Logger.debug("Plugin.SinaWeiboShareTask", "begin SinaWeiboShareTask... ");
        this.context = context;
        this.intent = intent;
        this.callback = callback;
        this.state = 1;
        ShareCheckBindCallback shareCheckBindCallback = new ShareCheckBindCallback(this);
        doCheckBindSinaWeibo(shareCheckBindCallback);
    }

}
