package com.qihoo.gamecenter.sdk.suspend.launcher.http;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Map;

/**
 * A float-window GET request (HttpUtils.get) in the background; the callback gets the answer.
 */
public class HttpTask extends AsyncTask<Map<String, String>, Void, HttpResponse> {
    private final Context context;
    private final String url;
    private final HttpCallback callback;
    private final String tag;
    private final boolean encrypt;

    public HttpTask(Context context, String url, HttpCallback callback, String tag, boolean encrypt) {
        this.context = context;
        this.url = url;
        this.callback = callback;
        this.tag = tag;
        this.encrypt = encrypt;
    }

    @Override
    protected HttpResponse doInBackground(Map<String, String>... params) {
        return HttpUtils.get(context, url, params.length > 0 ? params[0] : null, tag, encrypt);
    }

    @Override
    protected void onPostExecute(HttpResponse response) {
        if (callback != null) {
            callback.onResponse(response);
        }
    }
}
