/*
 * Turns a Message from HttpClient2 into a RequestTask run on one of two executors and returns its
 * SettableFuture.
 */
package com.taldelor.api360.net.http;

import android.os.Message;

import com.taldelor.api360.net.SettableFuture;
import com.taldelor.api360.net.keyword.BaseRequest;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*
 * 分发网络请求
 */
final class RequestDispatcher {
	
    private HttpClient2 client;
    /**
     * Creates threads on demand, for what 0.
     */
    private ExecutorService cachedPool;
    /**
     * Single worker thread: what 1 requests queue here and run in order.
     */
    private ExecutorService scheduledPool;
    
    public RequestDispatcher(HttpClient2 httpClient){
    	client = httpClient;
    	
    	cachedPool = Executors.newCachedThreadPool();
    	scheduledPool = Executors.newSingleThreadScheduledExecutor();
    }
    
    public final SettableFuture dispatch(Message message , boolean defaultKeepAlive){
	    // Expects obj to be the map built by HttpClient2 with command and url keys.
	    HashMap<String, Object> map = (HashMap<String, Object>) message.obj;
	    BaseRequest command = (BaseRequest)map.get("command");
	    String url = (String)map.get("url");

	    ExecutorService pool = null;
	    switch(message.what){
	    case 0:
	    	pool = cachedPool;
	    	break;
	    case 1:
	    	pool = scheduledPool;
	    	break;
	    }

	    
	    RequestTask task = new RequestTask(client , message.arg1 , message.arg2 , command , url , true);
    	SettableFuture f = new SettableFuture(task);
	    // The future must be on the task before execute, because run passes task.result on to
	    // execute.
	    task.result = f;
	    
	    pool.execute(f);
		return f;
    }
}
