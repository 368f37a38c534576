package com.qihoo.gamecenter.sdk.support.share3rd;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shares web pages to WeChat chats or moments through the WeChat SDK, registered with the game's WeChat
 * app id. The game's WXEntryActivity (<package>.wxapi.WXEntryActivity) hands WeChat's answers to the callback.
 */
public class WeixinManager {

    public interface WeixinCallback {
        void onReq(BaseReq req);

        void onResp(BaseResp resp);
    }

    /** The first WeChat version that shares to the moments. */
    private static final int TIMELINE_SUPPORTED = 0x21020001;

    private static WeixinManager instance;
    private final IWXAPI api;
    private final WeixinCallback callback;

    private WeixinManager(Context context, String appId, WeixinCallback callback) {
        this.api = WXAPIFactory.createWXAPI(context, appId);
        this.api.registerApp(appId);
        this.callback = callback;
    }

    public static synchronized void init(Context context, String appId, WeixinCallback callback) {
        instance = new WeixinManager(context.getApplicationContext(), appId, callback);
    }

    public static synchronized WeixinManager getInstance() {
        return instance;
    }

    public WeixinCallback getCallback() {
        return callback;
    }

    /** Whether the game declares the WXEntryActivity WeChat answers to. */
    public static boolean isAccessible(Context context) {
        try {
            context.getPackageManager().getActivityInfo(
                    new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.debug("WeixinManager", "no WXEntryActivity");
            return false;
        }
    }

    public boolean isInstalled() {
        return api.isWXAppInstalled();
    }

    public boolean supportsShare() {
        return api.isWXAppSupportAPI();
    }

    public boolean supportsTimeline() {
        return api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED;
    }

    public boolean supportsFriends() {
        return isInstalled() && supportsShare();
    }

    public boolean sendToFriends(String url, String title, String desc, String iconUrl) {
        return send(url, title, desc, SendMessageToWX.Req.WXSceneSession);
    }

    public boolean sendToTimeline(String url, String title, String desc, String iconUrl) {
        return send(url, title, desc, SendMessageToWX.Req.WXSceneTimeline);
    }

    private boolean send(String url, String title, String desc, int scene) {
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
        message.title = title;
        message.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        return api.sendReq(req);
    }
}
