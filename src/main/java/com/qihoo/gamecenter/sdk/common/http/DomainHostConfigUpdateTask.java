/*
 * An HttpTask that posts a signed, encrypted request to a fixed config URL and turns the JSON
 * reply into a DomainHostConfig. buildPostParams signs app_key with the app secret, encrypts the
 * signature with a freshly generated key, wraps that key through KeyManager and sends only k and
 * d. On error_code 0, parseResponse renames the numeric carrier keys of each "dns" entry to the
 * letter keys DomainHost.parseJson reads and stores the result as the hosts string. It also saves
 * a non-empty "channel" array to preferences.
 */
package com.qihoo.gamecenter.sdk.common.http;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.security.KeyManager;
import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.CipherUtils;
import com.qihoo.gamecenter.sdk.common.util.Log2;
import com.qihoo.gamecenter.sdk.common.util.PreferenceUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DomainHostConfigUpdateTask extends HttpTask {

	private Context appContext;
	
	public DomainHostConfigUpdateTask(Context context, TaskCallback callback) {
        super(context, callback, true);
        // The application context is kept because parseResponse writes preferences with it.
        this.appContext = context.getApplicationContext();
    }

    @Override
    protected String getUrl() {
        return "https://games.example/mobile/misc_config.json";
    }

    @Override
    protected Map buildPostParams(Context context, String... args) {
        // A TreeMap hands sign its entries in key order; here there is only app_key.
        TreeMap postParameters = new TreeMap();
        postParameters.put("app_key", AppInfo.getAppKey(context));
        String sign = AppInfo.sign(postParameters, AppInfo.getSecret(context));
        // The generated key is stored in key before use, where the response handling can reach it.
        key = AppInfo.generateKey();
        String d = CipherUtils.encrypt(sign, key);
        String k = KeyManager.getInstance().wrapKey(key);
        // A new map replaces the signed one, so the request carries only k and d and not the plain
        // app_key.
        postParameters = new TreeMap();
        postParameters.put("k", k);
        postParameters.put("d", d);
        Log2.debug("DomainHostConfigUpdateTask", "k=", k, "d=", d);
        return postParameters;
    }

    @Override
    protected String buildGetUrl(Context context, String... args)  {
        // Returns null; this task is configured only through getUrl and the post parameters.
        return null;
    }

    @Override
    protected Object parseToResult(JSONObject responseJsonObject) {
        return parseResponse(responseJsonObject);
    }

    /**
     * Always returns a config, even for a null response; a missing error_code becomes -1.
     */
    protected DomainHostConfig parseResponse(JSONObject responseJsonObject) {
        Log2.debug("DomainHostConfigUpdateTask", "server res: ", responseJsonObject);
        DomainHostConfig config = new DomainHostConfig();
        if (null != responseJsonObject) {
        	try {
				int errorCode = responseJsonObject.optInt("error_code", -1);
                config.setErrorCode(errorCode);
                if(errorCode == 0) {
                	/* 解析dns */
                	JSONObject dns = responseJsonObject.getJSONObject("dns");
                    // Carrier keys map as "1" to m, "2" to u, "3" to t and "4" to o. Example:
                    // {"a.example":{"2":["x"]}} becomes
                    // {"a.example":{"m":"[]","u":["x"],"t":"[]","o":"[]"}}.
                    JSONObject dns_out = new JSONObject();
                    
                    Iterator<String> it = dns.keys();
                    while(it.hasNext()){
                    	String key = it.next();
                    	// Empty host names are skipped; a value that is not an object makes
                    	// getJSONObject throw, ending the parse.
                    	if(!TextUtils.isEmpty(key)) {
                    		JSONObject obj = dns.getJSONObject(key);
                        	JSONObject object = new JSONObject();
                            Object u = obj.optJSONArray("1");
                            // A missing array is stored as the string "[]"; DomainHost's
                            // optJSONArray gives null for a string, so that carrier gets no IPs.
                            if (u == null) u = "[]";
                            object.put("m", u);
                            
                            u = obj.optJSONArray("2");
                            if (u == null) u = "[]";
                            object.put("u", u);
                            
                            u = obj.optJSONArray("3");
                            if (u == null) u = "[]";
                            object.put("t", u);
                            
                            u = obj.optJSONArray("4");
                            if (u == null) u = "[]";
                            object.put("o", u);
                            dns_out.put(key, object);
                    	}
                    }
                    
                    // Hosts are set before the channel step, so a failure while handling channels
                    // keeps them.
                    config.setHosts(dns_out.toString());
                    
                    /* 解析channel */
                    JSONArray channel = responseJsonObject.optJSONArray("channel");
                	// An absent or empty channel array leaves the previously saved value in place.
                	if (null != channel && channel.length() > 0) {
                    	PreferenceUtils.putStringTo(appContext, "channels", channel.toString(), "coolcloud_config");
                    }
                }
			} catch (Throwable e) {
				// An exception before setHosts leaves hosts unset while the error code is already
				// recorded.
				Log2.error("DomainHostConfigUpdateTask", e);
			}
        }
        return config;
    }

}
