package com.qihoo.gamecenter.sdk.suspend.guide;

import android.content.Context;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.suspend.guide.model.GuideInfo;
import com.qihoo.gamecenter.sdk.suspend.launcher.http.HttpResponse;
import com.qihoo.gamecenter.sdk.suspend.launcher.http.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the 360 server for the float-permission guide of a phone (ROM version, brand, Android version, app):
 * {"errno":0,"data":{"show":1,"uitype":…,"content1":…,"content2":…}}.
 */
public class GuideRequest {
    private final Context context;
    private final GuideCallback callback;

    public GuideRequest(Context context, GuideCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void request(final String rom, final String brand, final String sdkInt, final String appParam) {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... params) {
                Map<String, String> query = new HashMap<String, String>();
                query.put("rom", rom);
                query.put("brand", brand);
                query.put("sdk", sdkInt);
                query.put("app", appParam);
                HttpResponse response = HttpUtils.get(context, "http://api.gamebox.example/9/float/guide?", query, "FloatGuide", false);
                return response == null ? null : response.getJson();
            }

            @Override
            protected void onPostExecute(JSONObject json) {
                if (json == null) {
                    callback.onResult(-1, "http request exception", null);
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                callback.onResult(json.optInt("errno", -1), json.optString("errmsg"), data == null ? null : new GuideInfo(data));
            }
        }.execute();
    }
}
