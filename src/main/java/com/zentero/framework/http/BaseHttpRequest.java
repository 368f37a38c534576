/*
 * Builds Apache HttpClient GET and POST requests from a URL, optional headers and RequestParams.
 * Each request is wrapped in a RequestTask that carries this object's timeout, retry, cache and
 * mode settings, and executeRequest hands that task to a subclass. What a call returns is up to
 * the subclass: executeRequest's result on success, or createEmptyResult when the URL is empty or
 * building the request throws. The hooks onPrepareHeaders and onPrepareParams run before the URL
 * or body is built. Settings are read only when a request is prepared, so a setter affects later
 * calls only.
 */
package com.zentero.framework.http;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

import com.zentero.framework.Logger;

public abstract class BaseHttpRequest {

    private static final String TAG = "BaseHttpRequest";

    private static final String CONTENT_TYPE_HEADER = "Content-Type";
    private static final String CHARSET_HEADER = "Charset";
    private static final String RANGE_HEADER = "Range";

    private static final int DEFAULT_SOCKET_TIMEOUT = 1000;
    private static final int DEFAULT_FLAGS = 0;

    private int connectTimeout = 30 * 1000;
    /**
     * Passed unchanged into every RequestTask; it stays -1 until setMode is called.
     */
    private int mode = -1;
    private int retryCount = 0;
    private int socketTimeout = DEFAULT_SOCKET_TIMEOUT;
    private boolean cacheEnabled = true;
    /**
     * Every request sends a Range header built from these two fields; with the defaults 0 and -1
     * it is "bytes=0-".
     */
    private int rangeStart = 0;
    private int rangeEnd = -1;

    /**
     * AsyncHttpRequest uses this context as its executor-cache key and for RequestManager
     * registration.
     */
    Context context;

    public BaseHttpRequest(Context context) {
        this(context, 0);
    }

    public BaseHttpRequest(Context context, int maxRetry) {
        this.context = context;
        setRetryCount(maxRetry);
    }

    /**
     * Copies the custom headers onto the request, except Content-Type and
     * Charset, which are set by the request itself.
     */
    private RequestTask prepareRequest(HttpRequestBase method, Map headers,
            RequestProgressListener listener) {
        // Because setHeader replaces an existing value, a caller header named Range overrides the
        // Range computed in get or post. The key comparison is exact and case-sensitive, so only
        // these two precise spellings are skipped.
        if (headers != null && !headers.isEmpty()) {
            Set set = headers.entrySet();
            for (Iterator it = set.iterator(); it.hasNext();) {
                Entry entry = (Entry) it.next();
                if (TextUtils.equals((CharSequence) (entry.getKey()), "Content-Type")
                        || TextUtils.equals((CharSequence) (entry.getKey()), "Charset")) {
                    continue;
                }
                method.setHeader((String) entry.getKey(), (String) entry.getValue());
            }
        }

        // The task receives the application context rather than the context this object was built
        // with.
        return new RequestTask(context.getApplicationContext(), method, listener, connectTimeout,
                retryCount, socketTimeout, cacheEnabled, mode);
    }

    private String buildUrl(String url, RequestParams params) {
        String urlBuf = url;
        urlBuf = urlBuf.replace(" ", "%20");
        if (params != null) {
            String paramStr = params.getParamString();
            paramStr = paramStr.trim();
            if (!TextUtils.isEmpty(paramStr)) {
                if (!urlBuf.endsWith("?") && !urlBuf.endsWith("&")) {
                    String start = (urlBuf.contains("?")) ? "&" : "?";
                    urlBuf = new StringBuilder(urlBuf).append(start).toString();
                }
                urlBuf = new StringBuilder(urlBuf).append(paramStr).toString();
            }
        }
        return urlBuf;
    }

    public final Object get(String url, ResponseHandler handler) {
        return get(url, null, null, handler);
    }

    public final Object get(String url, RequestParams params, ResponseHandler handler) {
        return get(url, null, params, handler);
    }

    public final Object get(String url, Map headers, ResponseHandler handler) {
        return get(url, headers, null, handler);
    }

    /**
     * Null headers and params are replaced by empty ones before the hooks run, so the hooks never
     * receive null. A null handler is the only input that throws. Every exception raised while
     * building or executing is logged and turned into createEmptyResult.
     */
    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    public Object get(String url, Map headers, RequestParams params, ResponseHandler handler) {
        Object retObj = null;

        // This check also catches a null URL. A URL of only spaces passes it and is trimmed to
        // empty afterwards.
        if (TextUtils.isEmpty(url)) {
            Logger.error(TAG, "http get request url cannot be empty");
            retObj = createEmptyResult();
            return retObj;
        }

        if (handler == null) {
            throw new UnsupportedOperationException("IResponseHandle cannot be null");
        }
        url = url.trim();

        if (headers == null) {
            headers = new HashMap();
        }
        // step 1.prepare headers
        onPrepareHeaders(headers);
        // step 2.prepare params
        if (params == null) {
            params = new RequestParams();
        }
        onPrepareParams(params);

        try {
            // Params reach only the query string; a GET carries no body even though it is labelled
            // form-urlencoded.
            HttpGet requestMethod = new HttpGet(buildUrl(url, params));
            requestMethod.setHeader(CONTENT_TYPE_HEADER, "application/x-www-form-urlencoded");
            if (params != null) {
                requestMethod.setHeader(CHARSET_HEADER, params.getCharset());
            }
            // Example: setRange(100, 199) sends "bytes=100-199". A rangeEnd of 0 or less leaves
            // the range open, as in "bytes=100-".
            String range = "bytes=" + rangeStart + "-";
            if (rangeEnd > 0) {
                requestMethod.setHeader(RANGE_HEADER, range + rangeEnd);
            } else {
                requestMethod.setHeader(RANGE_HEADER, range);
            }

            Logger.debug(TAG, "request url: " + url);
            if (headers != null && headers.size() > 0) {
                Logger.debug(TAG, "request headers: " + headers.toString());
            }
            if (params != null) {
                Logger.debug(TAG, "request params: " + params.toString());
            }
            Logger.debug(TAG, "request method: GET");

            // The handler also serves as the task's progress listener.
            RequestTask requestTask = prepareRequest(requestMethod, headers, handler);
            retObj = executeRequest(requestTask, handler);
        } catch (Exception e) {
            Logger.logException(TAG, e);
            retObj = createEmptyResult();
        }

        return retObj;
    }

    public final void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /**
     * A negative start is clamped to 0. The end is stored as given, and only a value above 0
     * closes the range.
     */
    public final void setRange(int rangeStart, int rangeEnd) {
        this.rangeStart = Math.max(rangeStart, 0);
        this.rangeEnd = rangeEnd;
    }

    /**
     * Receives the non-null, possibly empty params before the URL or body is built; by default it
     * does nothing.
     */
    protected void onPrepareParams(RequestParams params) {

    }

    /**
     * Receives the non-null header map; entries added here are copied onto the request, except
     * Content-Type and Charset.
     */
    protected void onPrepareHeaders(Map headers) {

    }

    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    /**
     * create empty result
     */
    abstract Object createEmptyResult();

    /**
     * execute request
     */
    abstract Object executeRequest(RequestTask requestTask, ResponseHandler handler);

    public final Object post(String url, ResponseHandler handler) {
        return post(url, null, null, handler);
    }

    public final Object post(String url, RequestParams params, ResponseHandler handler) {
        return post(url, null, params, handler);
    }

    public final Object post(String url, Map headers, ResponseHandler handler) {
        return post(url, headers, null, handler);
    }

    /**
     * Unlike get, this neither escapes the URL nor appends params to it; the params become the
     * request body instead. Null checks, hooks and error handling otherwise match get.
     */
    @SuppressWarnings({
            "rawtypes", "unchecked"
    })
    public Object post(String url, Map headers, RequestParams params, ResponseHandler handler) {
        Object retObj = null;

        if (TextUtils.isEmpty(url)) {
            Logger.error(TAG, "http post request url cannot be empty");
            retObj = createEmptyResult();
            return retObj;
        }

        if (handler == null) {
            throw new UnsupportedOperationException("IResponseHandle cannot be null");
        }

        url = url.trim();

        // step 1.prepare headers
        if (headers == null) {
            headers = new HashMap();
        }
        onPrepareHeaders(headers);

        // step 2.prepare params
        if (params == null) {
            params = new RequestParams();
        }
        onPrepareParams(params);

        try {
            HttpPost requestMethod = new HttpPost(url);
            if (params != null) {
                HttpEntity entity = params.getEntity(handler);
                // The entity supplies its own Content-Type header, which for a multipart body
                // carries the boundary.
                requestMethod.setHeader(entity.getContentType());
                requestMethod.setHeader(CHARSET_HEADER, params.getCharset());
                requestMethod.setEntity(entity);
            }
            String range = "bytes=" + rangeStart + "-";
            if (rangeEnd > 0) {
                requestMethod.setHeader(RANGE_HEADER, range + rangeEnd);
            } else {
                requestMethod.setHeader(RANGE_HEADER, range);
            }

            Logger.debug(TAG, "request url: " + url);
            if (headers != null && headers.size() > 0) {
                Logger.debug(TAG, "request headers: " + headers.toString());
            }
            if (params != null) {
                Logger.debug(TAG, "request params: " + params.toString());
            }
            Logger.debug(TAG, "request method: POST");

            RequestTask requestTask = prepareRequest(requestMethod, headers, handler);
            retObj = executeRequest(requestTask, handler);
        } catch (Exception e) {
            Logger.error(TAG, "write params an error occurred", e);
            retObj = createEmptyResult();
        }

        return retObj;
    }

    /**
     * No validation is done; the value is copied into each RequestTask when the request is
     * prepared.
     */
    public final void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public final void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }

    /**
     * Equivalent to setRange(rangeStart, -1), so the range stays open-ended.
     */
    public final void setRangeStart(int rangeStart) {
        setRange(rangeStart, -1);
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }
}
