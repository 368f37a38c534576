package com.qihoo.gamecenter.sdk.common.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.http.HttpExecutor;
import com.qihoo.gamecenter.sdk.common.util.Log2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * One request to a 360 server on a worker thread (in the manner of support's HttpAsyncTask): the subclass names
 * the URL and the parameters posted as a form, or the whole URL of a GET, and parses the answer's content;
 * the callback gets the answer's error code and message and the parsed result on the main thread. When the
 * subclass sets {@link #key}, the answer comes encrypted with that session key.
 */
public abstract class HttpTask<T> {
    private static final String TAG = "HttpTask";

    public interface TaskCallback<T> {
        void onResult(int resultCode, String resultString, T result);
    }

    protected final Context context;
    private TaskCallback<T> callback;
    private final boolean post;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled = false;

    /** The session key of this request; the answer is decrypted with it when set. */
    protected String key;

    public HttpTask(Context context, TaskCallback<T> callback, boolean post) {
        this.context = context;
        this.callback = callback;
        this.post = post;
    }

    protected abstract String getUrl();

    protected abstract Map buildPostParams(Context context, String... args);

    protected abstract String buildGetUrl(Context context, String... args);

    protected abstract Object parseToResult(JSONObject responseJsonObject);

    protected String getParam(int index, String... args) {
        String value = null;
        if (args != null && args.length > index && index >= 0) {
            value = args[index];
        }
        return value;
    }

    public void execute(final String... args) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String res = doInBackground(args);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled) {
                            onPostExecute(res);
                        }
                    }
                });
            }
        }).start();
    }

    public void cancel(boolean mayInterrupt) {
        cancelled = true;
        callback = null;
    }

    protected String doInBackground(String... args) {
        HttpExecutor executor = HttpExecutor.create(context);
        String url = getUrl();
        if (post) {
            Map params = buildPostParams(context, args);
            ArrayList<BasicNameValuePair> form = new ArrayList<BasicNameValuePair>();
            if (params != null) {
                for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry entry = (Map.Entry) it.next();
                    if (entry.getValue() != null && String.valueOf(entry.getValue()).length() > 0) {
                        form.add(new BasicNameValuePair(String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
                    }
                }
            }
            return executor.postForm(url, form, key);
        }
        return executor.getWithKey(buildGetUrl(context, args), key);
    }

    protected void onPostExecute(String res) {
        int code = -1;
        String message = null;
        Object result = null;
        try {
            JSONObject json = new JSONObject(res);
            code = json.optInt("error_code", -1);
            message = json.optString("error_msg");
            JSONObject content = json.optJSONObject("content");
            if (code == 0 && content != null) {
                result = parseToResult(content);
            }
        } catch (Throwable e) {
            Log2.error(TAG, "parse error!", e);
        }
        if (callback != null) {
            callback.onResult(code, message, (T) result);
            callback = null;
        }
    }
}
