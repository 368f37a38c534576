package com.qihoo.gamecenter.sdk.support.share3rd;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import java.net.URLEncoder;

/**
 * The share content the game set up on the 360 server for a slot (and share id):
 * {"errno":0,"data":{"url","title","desc","pic","icon"}}.
 */
public class SlotInfoRequest {
    final String slot;
    final String shareId;

    public SlotInfoRequest(String slot, String shareId) {
        this.slot = slot;
        this.shareId = shareId;
    }

    public void execute(final Context context, Intent intent, final IDispatcherCallback callback) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    String url = "http://api.gamebox.example/9/share/slotinfo?appid=" + AppInfo.getAppId(context)
                            + "&slot=" + URLEncoder.encode(slot, "UTF-8")
                            + "&id=" + URLEncoder.encode(shareId == null ? "" : shareId, "UTF-8");
                    return ServerResponseHelper.fetchResult(context, url);
                } catch (Exception e) {
                    Logger.error("SlotInfoRequest", "request error!", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String result) {
                callback.onFinished(result);
            }
        }.execute();
    }
}
