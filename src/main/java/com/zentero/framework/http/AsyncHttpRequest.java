/*
 * Runs the requests that BaseHttpRequest builds on a background executor rather than on the
 * calling thread. It returns a handle that wraps the task and is also registered with
 * RequestManager under the request's context. Each instance picks its executor once, at
 * construction, from a cache keyed by context.
 */
package com.zentero.framework.http;

import android.content.Context;

import com.zentero.framework.Logger;

import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncHttpRequest extends BaseHttpRequest {

    private static final String TAG = "AsyncHttpClient";

    // one executor shared by all requests made with the same context
    private static final WeakHashMap executorCache = new WeakHashMap();

    // default pool used for every context that is not given its own executor
    private static final ExecutorService DEFAULT_EXECUTOR = Executors.newScheduledThreadPool(5);

    private ExecutorService executor;

    public AsyncHttpRequest(Context context) {
        super(context);
        initExecutor(null);
    }

    public AsyncHttpRequest(Context context, int retryCount) {
        super(context, retryCount);
        initExecutor(null);
    }

    public AsyncHttpRequest(Context context, int retryCount, ExecutorService executor) {
        super(context, retryCount);
        initExecutor(executor);
    }

    public AsyncHttpRequest(Context context, ExecutorService executor) {
        super(context);
        initExecutor(executor);
    }

    /**
     * A context already in the cache keeps its cached executor, so an executor passed later for
     * the same context is silently ignored. The first executor registered for a context wins, or
     * the default pool when none was given.
     */
    @SuppressWarnings("unchecked")
    private void initExecutor(ExecutorService executor) {
        if (executorCache.get(context) != null) {
            this.executor = (ExecutorService) executorCache.get(context);
        } else {
            if (executor == null) {
                executor = DEFAULT_EXECUTOR;
            }
            executorCache.put(context, executor);
            this.executor = executor;
        }
    }

    ResponseHandle createHandle() {
        return new EmptyResponseHandle();
    }

    /**
     * Marks the handler as asynchronous before the task is submitted, then registers the handle.
     * The returned handle wraps the same task that is now queued on the executor.
     */
    ResponseHandle executeAsync(final RequestTask requestTask, ResponseHandler handler) {
        Logger.debug(TAG, "making async request");
        AsyncResponseHandle requestHandle = new AsyncResponseHandle(requestTask);
        handler.setIsAsyncRequest(true);
        executor.execute(requestTask);
        RequestManager.addRequest(context, requestHandle);
        return requestHandle;
    }

    @Override
    Object createEmptyResult() {
        return createHandle();
    }

    @Override
    Object executeRequest(RequestTask task, ResponseHandler handler) {
        return executeAsync(task, handler);
    }
}
