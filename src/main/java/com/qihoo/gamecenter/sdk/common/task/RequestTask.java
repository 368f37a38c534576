package com.qihoo.gamecenter.sdk.common.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.qihoo.gamecenter.sdk.common.http.HttpExecutor;

/**
 * A request the subclass makes itself in doInBackground through httpClient, for the intent it was started with;
 * the answer (HttpExecutor's error_code / error_msg / content JSON) comes to onPostExecute on the main thread.
 * sessionKey is the key the answer is decrypted with, when the subclass encrypts its request.
 */
public abstract class RequestTask extends AsyncTask<String, Void, String> {
    protected Context context;
    protected Intent intent;
    protected String sessionKey;
    protected HttpExecutor httpClient;

    public RequestTask(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
        this.httpClient = HttpExecutor.create(context);
    }

    @Override
    protected void onPostExecute(String result) {
    }
}
