package com.qihoo.gamecenter.sdk.suspend.request;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.suspend.launcher.SuspendLogger;
import com.qihoo.gamecenter.sdk.suspend.launcher.http.HttpResponse;
import com.qihoo.gamecenter.sdk.suspend.launcher.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the 360 server whether the float icon is on for a game (package): {"errno":0,"data":{"status":1}}.
 */
public class Task {
    private final Context context;
    private final StatusListener listener;
    private boolean executing = false;

    public Task(Context context, StatusListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean isExecuting() {
        return executing;
    }

    public void execute(final String packageName) {
        executing = true;
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... params) {
                Map<String, String> query = new HashMap<String, String>();
                query.put("appid", AppInfo.getAppId(context));
                query.put("pkg", packageName);
                HttpResponse response = HttpUtils.get(context, "http://api.gamebox.example/9/float/status?", query, "FloatStatus", false);
                return response == null ? null : response.getJson();
            }

            @Override
            protected void onPostExecute(JSONObject json) {
                executing = false;
                SuspendLogger.log("FloatStatus", "status = " + json);
                if (json == null) {
                    listener.onStatusResult(-1, "http request exception", 0);
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                listener.onStatusResult(json.optInt("errno", -1), json.optString("errmsg"), data == null ? 0 : data.optInt("status", 0));
            }
        }.execute();
    }
}
