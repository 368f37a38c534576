/*
 * Stand-in for the WeChat open SDK (legacy com.tencent.mm.sdk): makes the API object. The WeChat app is
 * looked for (package com.tencent.mm); without it the API reports it not installed and sends nothing.
 * Nothing is sent anywhere: with the app present, a request is handed over by an Intent to the app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {
    private static final String WECHAT = "com.tencent.mm";

    public static IWXAPI createWXAPI(final Context context, final String appId) {
        return new IWXAPI() {
            private PackageInfo app() {
                try {
                    return context.getPackageManager().getPackageInfo(WECHAT, 0);
                } catch (Exception e) {
                    return null;
                }
            }

            public boolean registerApp(String id) {
                return app() != null;
            }

            public boolean isWXAppInstalled() {
                return app() != null;
            }

            public boolean isWXAppSupportAPI() {
                return app() != null;
            }

            public int getWXAppSupportAPI() {
                return app() == null ? 0 : 0x21020001;
            }

            public boolean sendReq(BaseReq req) {
                if (app() == null || !(req instanceof SendMessageToWX.Req)) {
                    return false;
                }
                SendMessageToWX.Req send = (SendMessageToWX.Req) req;
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WECHAT).setType("text/plain")
                        .putExtra(Intent.EXTRA_SUBJECT, send.message.title)
                        .putExtra(Intent.EXTRA_TEXT, send.message.description + " " + send.message.mediaObject.webpageUrl)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }
        };
    }
}
