/*
 * Sends BaseRequest commands as HTTP POSTs on background executors. Callers set the base URL
 * (sendText), the key (sendData) and the body bytes (sendBytes). These live in fields that the
 * worker reads when the task runs, not when it is queued. send and sendAsync both return a
 * SettableFuture at once, picking a sequential or a concurrent pool. execute adds identity headers
 * and builds the URL, then doPost chooses a custom, form or enciphered body and returns the open
 * connection, which execute disconnects in its finally block.
 */
package com.taldelor.api360.net.http;

import android.util.Base64;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.taldelor.api360.helper.RequestSender;
import com.taldelor.api360.net.SettableFuture;
import com.taldelor.api360.net.keyword.BaseRequest;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.utils.CharsetUtils;
import com.taldelor.api360.utils.DesCipher;
import com.taldelor.api360.utils.Logger;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * HttpClient底层库
 *
 */
public final class HttpClient2 implements RequestSender {
	/**
	 * Routes each Message to a pool and wraps the work in a SettableFuture.
	 */
	private RequestDispatcher dispatcher;
	/**
	 * Package-private so RequestTask can read it at run time; execute sends it base64-encoded in
	 * the UKEY header.
	 */
	byte key[];
	
	private String clientId;
	
	
	String baseUrl;
	private byte encryptKey[];
	private Vector<Object> pending;
	
	/**
	 * 构造函数
	 * @param clientId	开发者身份
	 */
	private HttpClient2(String clientId){
		pending = new Vector<Object>();
		new HandlerThread("http" , Process.THREAD_PRIORITY_BACKGROUND).start();
		this.clientId = clientId;
		dispatcher = new RequestDispatcher(this);
	}    
	
	/**
	 * 创建http
	 * @param clientId 开发者身份 
	 * @return HttpClient实例
	 */
	public static RequestSender create(String clientId){
		return new HttpClient2(clientId);
	}
	 
	/*
	 * 发送请求 
	 */  
	@Override
	public final SettableFuture sendAsync(BaseRequest request) {
		Message msg = new Message();
		// what 0 selects the cached pool, so async requests may run in parallel; arg1 and arg2
		// reach RequestTask as the connection and socket timeouts.
		msg.what = 0;
		msg.arg1 = 30000;
		msg.arg2 = 30000;
    	
		HashMap<String, Object> map = new HashMap<String , Object>();
		map.put("command" , request);
		// A null url makes execute fall back to baseUrl.
		map.put("url" , null);
		msg.obj = map;
 
	    return dispatcher.dispatch(msg , true);
	}
	
	@Override
	public final SettableFuture send(BaseRequest request) {
		Message msg = new Message();
		// what 1 selects the single-thread executor, so these requests run one after another in
		// submit order, yet the call still returns a future without waiting.
		msg.what = 1;
		msg.arg1 = 30000;
		msg.arg2 = 30000;
    	
		HashMap<String, Object> map = new HashMap<String , Object>();
		map.put("command" , request);
		map.put("url" , null);
		msg.obj = map;
		
	    return dispatcher.dispatch(msg , true);
	}
	
    
	/*
	 * 设置请求的基础地址
	 */
	@Override
	public final void sendText(String url) {
		baseUrl = url;
	}
	
	/*
	 * 设置请求 body 的内容
	 */
	@Override
    public final void sendBytes(byte data[]) {
        // The array is stored, not copied, and becomes the command body for every later request.
        encryptKey = data;
    }

    /*
     * 设置密匙
     */
	@Override
	public final void sendData(byte[] data) {
		// Must be set before requests run, since execute both base64-encodes it and deciphers it
		// with Config.CIPHER_KEY.
		key = data;
	}
	
	/*
	 * 执行请求并写回结果
	 */
    boolean execute( final SettableFuture result, byte key[], String baseUrl,
            BaseRequest command, final String url, int connectionTimeout,
            int socketTimeout) {

    	HttpResponse httpResponse = null;
    	
		try {
	    	String canonicalUrl = null;
	    	
	    	// An explicit url overrides baseUrl, and the action is appended as is: base /api/ plus
	    	// action login gives /api/login, so the slash must come from one side.
	    	if (url == null){
	    		canonicalUrl = baseUrl + command.getAction();
	    	}else{
	    		canonicalUrl = url + command.getAction();
	    	}
	    	
			command.getPriority();
			
			command.addHeader(BaseRequest.UID_PARAM , URLEncoder.encode("" + clientId));
			command.addHeader(BaseRequest.UKEY_PARAM, Base64.encodeToString(key, Base64.NO_WRAP));
			
			// serviceVer is added only when Config.KEY differs from Config.DEFAULT_KEY.
			if(!Arrays.equals(Config.KEY, Config.DEFAULT_KEY)){
				command.addHeader("serviceVer", "4.0");
			}
			
			command.setBody(encryptKey);
			
	    	// The stored key is itself enciphered; its deciphered form is the cipher key doPost
	    	// uses for auth bodies.
	    	byte[] decrypt = DesCipher.decrypt(Config.CIPHER_KEY, key);
	    	
	    	httpResponse = doPost(decrypt , canonicalUrl, command.getParams() , command.toString() , command.getHeaders(),
									command.getListener() , command.isAuthRequired());
	    	
			int stateCode = httpResponse.getResponseCode();
			
			Logger.write("AsycRequest" , "state code = "+stateCode+", "+canonicalUrl); 
			
			// Non-200 responses report their status code through onProgress and return false.
			if (stateCode != HttpURLConnection.HTTP_OK) {
				
				command.onProgress(stateCode);
	        	return false;
	        	
			}else{
				// On 200 the command parses the stream before the future gets TRUE and onStart
				// runs.
				command.readStream(httpResponse.getInputStream(), httpResponse.getContentLength());
				result.setResult(Boolean.TRUE);
				
				command.onStart();
				
				return true;
			}

		} catch (Exception ex) {
			// Any exception, including the RuntimeException wrappers from doPost, sets the future
			// to FALSE and reports -100 through onProgress. getInputStream throws for error
			// statuses such as 404, so those usually end up here rather than in the non-200
			// branch.
			StringBuilder sb = new StringBuilder(); 
			sb.append(ex.getCause());
			sb.append(" ");
			sb.append(ex.getMessage());
			Logger.write( "", sb.toString());
			
			result.setResult(Boolean.FALSE);
			
			command.onProgress(-100);
		} finally {
			// Disconnects only if doPost got as far as building a response.
			if (httpResponse != null && httpResponse.getConnection() != null) {
				HttpURLConnection con = httpResponse.getConnection();
				con.disconnect();
			}
		}

		return false;
	}
        
    /**
     * Precondition: paramBody or params is non-null, or no body is chosen before its Content-Type
     * is read.
     */
    private static HttpResponse doPost(byte[] cipherkey , String canonicalUrl, List<NameValuePair2> params , String body, List<NameValuePair2> headers, HttpBody paramBody , boolean authFlag) throws Exception {
		
    	URL url;
		try {
			url = new URL(canonicalUrl);
			
	    	HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection() ;

	    	// Fixed two-minute connect and read timeouts.
	    	httpURLConnection.setConnectTimeout(120000);
	    	httpURLConnection.setReadTimeout(120000);
	    	httpURLConnection.setDoInput(true); 
	    	httpURLConnection.setDoOutput(true);
	    	httpURLConnection.setUseCaches(false); 
	    	httpURLConnection.setRequestMethod("POST"); 
	    	httpURLConnection.setRequestProperty("Connection", "keep-alive"); 


	    	// A caller-supplied body takes precedence, and params are then ignored.
	    	boolean atLeastOnePart = (paramBody != null );

	    	BodyHolder bodyHolder = new BodyHolder();
	    	if (atLeastOnePart) {
	    		bodyHolder.setBody(paramBody); 
			}

	    	if (!atLeastOnePart) {
	    		if (params != null) {
	    			if(!authFlag){
		    			// Plain mode copies each param pair into a form body.
		    			List<NameValuePair2> httpFormList = new ArrayList<NameValuePair2>();
		    			for (NameValuePair2 tempParam : params) {
		    				NameValuePair2 p = new NameValuePair2(tempParam.getName() , tempParam.getValue());
		    				httpFormList.add(p);
		    			}
		    			bodyHolder.setBody(new FormBody(httpFormList));
	    			}else{
	    				// Auth mode sends command.toString() enciphered instead of the params, and
	    				// appends the ENCRYPT header to the given headers list before the headers
	    				// are written.
	    				headers.add(new NameValuePair2("ENCRYPT" , "AES"));
	    				
		    			byte[] params2 = CharsetUtils.encode(body);
		    		
		    			// Zero padding to a multiple of 8, a full block when aligned: 20 bytes
		    			// gets 4 (24 total), 16 bytes gets 8 (24 total).
		    			int paddingNum = 8 - params2.length % 8;
		    			
		    			byte[] encryptBuf = new byte[params2.length + paddingNum];
		    			System.arraycopy(params2, 0, encryptBuf, 0, params2.length);
	    	            byte[] RES = DesCipher.encrypt(cipherkey, encryptBuf, 0, paddingNum);
	    	            
	    	            bodyHolder.setBody(new ByteArrayBody(RES));
	    			}
				}
			}
	    	
	    	if(headers != null){
	        	for(NameValuePair2 pair : headers){
	        		httpURLConnection.addRequestProperty(pair.getName(), pair.getValue());
	        	}
	        }
	    	
	    	// Every request property, this one included, must be set before connect(), because
	    	// they cannot be changed once connected.
	    	httpURLConnection.addRequestProperty("Content-Type", bodyHolder.getBody().getContentType());
	        
	    	httpURLConnection.connect();
            DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
	    	
			bodyHolder.getBody().writeTo(dos);
			dos.flush();
	    	
			// getResponseCode completes the exchange, and the connection stays open inside
			// HttpResponse so execute can read the stream and then disconnect.
			HttpResponse ret = new HttpResponse(httpURLConnection , httpURLConnection.getResponseCode(), httpURLConnection.getInputStream(), httpURLConnection.getContentLength());
	        
	        return ret;
	        
		} catch (MalformedURLException e) { 
			throw new RuntimeException(e);
		}catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
}
