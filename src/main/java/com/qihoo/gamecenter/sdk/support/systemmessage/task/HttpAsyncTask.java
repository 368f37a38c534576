/*
 * Runs one HTTP request per AsyncTask execution. doInBackground calls executeRequest, which takes
 * either a POST URL and form map from the subclass or a GET URL, then sends it through
 * HttpExecutor with authToken. onPostExecute passes the reply string to handleResponse on the main
 * thread. There the code reads error_code and error_msg, may toast the message, and hands the
 * content object to the subclass's parseResponse. The callback is invoked at most once and is
 * dropped on cancel, and the Context is held weakly, so a collected Context makes the request fall
 * back to a locally built error JSON.
 */
package com.qihoo.gamecenter.sdk.support.systemmessage.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.http.HttpExecutor;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.Log2;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用HttpClient的HTTP请求执行类，内有一个线程执行请求操作；
 * 抽象类中的部分方法由子类实现，以满足不同业务需求
 * 包括URL生成、POST参数哈希表的生成、响应内容解析成数据
 * 根据需要，也可以重写父类的方法对执行过程做一些适配
 */
public abstract class HttpAsyncTask extends AsyncTask<Object, Void, Object> {

    private final static String TAG = "HttpAsyncTask";

    /**
     * 用于请求回调的接口
     */
    public interface TaskCallback {
        /**
         * errCode and errMsg come from the reply's error_code and error_msg; content is the
         * subclass's parsed object, or null when the reply has no content object or fails to
         * parse.
         */
        public void onResult(int errCode, String errMsg, Object content);
    }

    private HttpExecutor httpClient;

    /**
     * Weak so a pending task does not keep the Context alive; getContext returns null once it is
     * collected.
     */
    private WeakReference contextRef;
    private TaskCallback callback;
    private boolean usePost;
    /**
     * Subclasses may set this before execution; it is handed to both postForm and getWithKey.
     */
    protected String authToken = null; // 请求时传给HttpExecutor的附加参数，默认为null

    public HttpAsyncTask(Context c, TaskCallback cb, boolean post) {
        super();
        this.contextRef = new WeakReference(c);
        this.callback = cb;
        this.usePost = post;
        this.httpClient = HttpExecutor.create(c);
    }

    //工具方法，将HashMap中的KEY-VALUE键值对变为NameValuePair数组中的一项
    private ArrayList toNameValuePairs(Map<String, String> map) {
        ArrayList pairs = null;
        if (map != null) {
            pairs = new ArrayList();
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (entry != null) {
                    String name = entry.getKey();
                    String value = entry.getValue();
                    // Entries with an empty name or value are left out, so a map holding only
                    // empty values yields an empty list; null is returned only for a null map.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                        pairs.add(new BasicNameValuePair(name, value));
                    }
                }
            }
        }
        return pairs;
    }

    //工具方法，通知callback
    private void invokeCallback(int errCode, String errMsg, Object data) {
        // Clearing the field after the call turns any later invokeCallback into a no-op, so one
        // execution reports at most once.
        if (this.callback != null) {
            this.callback.onResult(errCode, errMsg, data);
            this.callback = null;
        }
    }

    //工具方法，处理服务器返回的错误码
    private void reportError(Context context, int errCode, String errMsg) {
        // A toast appears only for a nonzero code with a nonempty message and a live Context, so
        // code 0 stays silent.
        if (context != null && errCode != 0 && !TextUtils.isEmpty(errMsg)) {
            ToastUtils.show(context, errMsg);
        }
    }

    private Context getContext() {
        return this.contextRef != null ? (Context) this.contextRef.get() : null;
    }

    /**
     * 子类实现用于返回URL地址的方法，一般固定不变，所以放在此处，目前只有POST请求中使用，GET请求仍然需要buildRequestUrl方法动态生成URL地址
     *
     * @return 服务器URL
     */
    protected abstract String getRequestUrl();

    /**
     * 获取POST参数的哈希表，由子类实现
     *
     * @param context Android上下文
     * @param params  一个可变的String数组，可以放置任意数目、任意类型的参数在这个数组中，然后在方法内部根据下标条件取出使用，满足此类扩展的需要
     * @return 返回POST参数数的哈希表
     * @see #getParam(int, String...)
     */
    protected abstract Map buildPostParams(Context context, String... params);

    /**
     * 工具方法，用于从可变字符串数组中取出具体某个参数
     *
     * @param paramIndex 需要取出的参数的下标
     * @param params     参数集合
     * @return 参数字符串，或者为null，取决于对应位置传入的内容
     */
    protected String getParam(int paramIndex, String... params) {
        String value = null;
        // A negative or too-large index gives null instead of throwing; e.g. getParam(2, "a", "b")
        // returns null.
        if (params != null && params.length > paramIndex && paramIndex >= 0) {
            value = params[paramIndex];
        }
        return value;
    }

    /**
     * 获取GET请求参数的方法，由子类实现，使用可变字符串数组传入不定类型不定数目的参数
     *
     * @param context 上下文
     * @param params  String类型可变数组
     * @return 服务器URL地址
     * @see #getParam(int,String...)
     */
    protected abstract String buildRequestUrl(Context context, String... params);

    /**
     * 执行URL请求的方法，返回服务器的响应内容；
     * 子类不需要考虑单纯的代码执行 问题，而关心具体的URL参数即可
     *
     * @param params 子类buildRequestUrl使用的可变字符串数组
     * @return 服务器响应内容字符串
     */
    protected String executeRequest(String... params) {
        final Context context = getContext();
        if (context != null) {
            if (this.usePost) {
                Log2.error(TAG, "doInBackground......");
                String defaultPostUrl = getRequestUrl();
                Map requestPostParams = buildPostParams(context, params);
                ArrayList requestParams = toNameValuePairs(requestPostParams);
                // An empty URL or null params map skips the request and falls through to the local
                // error JSON below.
                if (!TextUtils.isEmpty(defaultPostUrl) && requestParams != null) {
                    return this.httpClient.postForm(defaultPostUrl, requestParams, this.authToken);
                }
            } else {
                String defaultRequestUrl = buildRequestUrl(context, params);
                if (!TextUtils.isEmpty(defaultRequestUrl)) {
                    return this.httpClient.getWithKey(defaultRequestUrl, this.authToken);
                }
            }
        }
        // Reached when the Context is gone or the subclass supplied no URL or params;
        // handleResponse parses this string like a server reply, so the callback receives this
        // code and message with null content.
        try {
            return new JSONObject().put("error_code", 0).
                    put("error_msg", "Context or URL or Post Params ERROR").toString();
        } catch (JSONException e) {
            Log2.error(TAG, e.toString());
        }
        return null;
    }

    /**
     * 子类创建结果内容对象的方法
     *
     * @param json 从服务器获取得数据JSON对象
     * @return 返回一个泛型对象，一般为包含各个具体字段的一个结果Bean
     */
    protected abstract Object parseResponse(JSONObject json);

    /**
     * 将服务器的响应内容解析为数据，并回调通知
     *
     * @param result 利用executeRequest取得的请求结果
     */
    protected void handleResponse(String result) {
        Log2.debug(TAG, "onPostExecute=", result);
        // Once the task is cancelled, neither parsing nor the callback happens.
        if (!isCancelled()) {
            try {
                JSONObject json = new JSONObject(result);
                // getInt makes error_code mandatory: a reply without it, or a body that is not
                // JSON, lands in the catch and reports code 0 with a parse-error message.
                int errCode = json.getInt("error_code");
                String errMsg = json.optString("error_msg");
                // The toast is shown before parseResponse runs, whether or not a content object is
                // present.
                reportError(getContext(), errCode, errMsg);
                JSONObject content = json.optJSONObject("content");
                if (content != null) {
                    Object responseBean = parseResponse(content);
                    invokeCallback(errCode, errMsg, responseBean);
                } else {
                    invokeCallback(errCode, errMsg, null);
                }
            } catch (JSONException e) {
                Log2.error(TAG, e.toString());
                invokeCallback(0, "JSON PARSE ERROR!!!", null);
            }
        }
    }

    //以下皆为AsyncTask的回调方法
    @Override
    protected Object doInBackground(Object[] params) {
        // Runs on the AsyncTask worker thread; the returned string is what onPostExecute later
        // receives.
        return executeRequest((String[]) params);
    }

    @Override
    protected void onCancelled() {
        Log2.debug(TAG, "onCancelled=");
        // Dropping the callback means a cancelled task never reports to its caller.
        this.callback = null;
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object result) {
        // Runs on the main thread, so parsing, any toast and the callback all happen there.
        handleResponse((String) result);
    }
}
