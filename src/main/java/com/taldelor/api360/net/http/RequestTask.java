/*
 * Runnable holding one request's parameters; run calls HttpClient2.execute with the client's
 * current key and baseUrl.
 */
package com.taldelor.api360.net.http;

import com.taldelor.api360.net.SettableFuture;
import com.taldelor.api360.net.keyword.BaseRequest;

/*
 * 发送请求的后台
 */
final class RequestTask implements Runnable{
	
	private int connectionTimeout;
	private int socketTimeout;
	private BaseRequest command;
	private String url;
	/**
	 * Set by RequestDispatcher after construction; execute reports the outcome through it.
	 */
	SettableFuture result;
	
	private HttpClient2 client;
	
	public RequestTask(HttpClient2 httpclient , int connectionTimeout , int socketTimeout, BaseRequest command, String url, boolean defaultKeepAlive){ 
		client = httpclient;
		this.connectionTimeout = connectionTimeout;
		this.socketTimeout = socketTimeout;
		this.command = command;
		this.url = url;
	}
	
	@Override
	public final void run() {
		client.execute(result,  client.key, client.baseUrl, command, url, connectionTimeout, socketTimeout);
	}
}
