package com.zentero.framework.http.client;

import android.content.Context;

import com.zentero.framework.Logger;
import com.zentero.framework.http.AsyncHttpRequest;
import com.zentero.framework.http.RequestParams;
import com.zentero.framework.http.ResponseHandle;
import com.zentero.framework.http.ResponseHandler;

import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Sends a form request in the background and answers on the main thread.
 */
public class HttpRequester {

    private static final String TAG = "HttpRequester";

    public enum HttpMethod {
        GET, POST
    }

    /** Gets the outcome of a request. */
    public interface Callback {
        /** the body, as a JSONObject when the request asked for JSON, else as text */
        void onSuccess(Header[] headers, Object result);

        /** no answer, an HTTP error status, or a body that is not the JSON asked for */
        void onNetWorkError(int statusCode, String errorString);
    }

    /** A request on its way. */
    public static class Request {
        private final ResponseHandle handle;

        Request(ResponseHandle handle) {
            this.handle = handle;
        }

        public boolean cancel() {
            return handle.cancel();
        }
    }

    public Request request(Context context, HttpMethod method, String url, Map<String, String> params,
            Map headers, final Callback callback, final boolean json, int connectTimeout, int readTimeout) {
        AsyncHttpRequest http = new AsyncHttpRequest(context);
        http.setConnectTimeout(connectTimeout);
        http.setSocketTimeout(readTimeout);
        RequestParams requestParams = new RequestParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.put(entry.getKey(), entry.getValue());
            }
        }
        ResponseHandler handler = new ResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                String text = new String(body);
                if (!json) {
                    callback.onSuccess(headers, text);
                    return;
                }
                JSONObject result;
                try {
                    result = new JSONObject(text);
                } catch (Exception e) {
                    Logger.e(TAG, "not JSON: " + text);
                    callback.onNetWorkError(statusCode, e.toString());
                    return;
                }
                callback.onSuccess(headers, result);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                callback.onNetWorkError(statusCode, error != null ? error.toString() : "HTTP " + statusCode);
            }
        };
        Object handle = method == HttpMethod.GET ? http.get(url, headers, requestParams, handler)
                : http.post(url, headers, requestParams, handler);
        return new Request((ResponseHandle) handle);
    }
}
