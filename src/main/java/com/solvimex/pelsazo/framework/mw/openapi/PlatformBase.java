/*
 * Shared base of the platform facades: the first getInstance call stores the Activity, user
 * callback, ConfigReader and plugin wrapper in static fields that every subclass reads, so
 * subclass methods depend on that call having succeeded. Its public methods check arguments and
 * forward work to the wrapper, or read the channel CP tag from SharedPreferences and the logged-in
 * user from UserSession.
 */
package com.solvimex.pelsazo.framework.mw.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.solvimex.pelsazo.framework.middleware.session.UserSession;
import com.solvimex.pelsazo.framework.middleware.params.ConfigReader;
import com.solvimex.pelsazo.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.pelsazo.framework.mw.wrapper.PlatformBaseWrapper;
import com.solvimex.pelsazo.framework.util.HLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK框架约定的API-基础部分
 */
public class PlatformBase {

	 /**
	  * Created only by getInstance; subclasses are constructed directly and never set it.
	  */
	 private static PlatformBase instance;
	 protected static ConfigReader storage;
	 protected static Activity currentActivity;
	 protected static HJRSDKKitPlateformCallBack platformCallBack;
	 protected static PlatformBaseWrapper platformWrapper;
	 
	 PlatformBase() {}
	    
	    /**
	     * Synchronized lazy creation: only the first call checks and keeps its arguments, and
	     * later calls return the same instance, ignoring the Activity and callback they pass. A
	     * null argument throws IllegalArgumentException only while no instance exists.
	     */
	    protected static synchronized PlatformBase getInstance(Activity activity, HJRSDKKitPlateformCallBack platformCallBack) {
	        if (instance == null) {
	            if (activity == null || platformCallBack == null) {
	                throw new IllegalArgumentException(
	                        "The action [android.platform.framework.ACTION_INIT] argument is null");
	            }
	            
	            PlatformBase.platformCallBack = platformCallBack;
	            PlatformBase.currentActivity = activity;
	            instance = new PlatformBase();
	            
	            // Activity and callback are stored before the wrapper is created, and every
	            // subclass facade reaches plugins through this wrapper.
	            storage = ConfigReader.getInstance(activity);
	            platformWrapper = PlatformBaseWrapper.createInstance(activity, platformCallBack);
	        }
	        
	        return instance;
	    }
	    
	    /**
	     * 退出游戏
	     * @param activity
	     */
	    public final void exitGame(Activity activity)
	    {
	        if (activity == null) {
	            throw new IllegalArgumentException(
	                    "The action [android.platform.framework.ACTION_EXITGAME] argument is null");
	        }
	        
	        // runOnUiThread runs the exit at once when already on the UI thread and otherwise
	        // posts it there.
	        activity.runOnUiThread(new ExitGameRunnable(this, activity));
	    }

	    /**
	     * 获取渠道CP标识
		 */
		public String getCurrentCp() {
			// Falls back to the literal "matrix" when no Activity is stored, when key_channel_cp
			// is absent or empty in the "config" preferences, or when reading them throws; a
			// stored "abc" is returned as is.
			String bzantiad ;
			if (currentActivity == null) {
	    		HLog.i("PlatformBase", "getCurrentCp#sCurrentActivity==null");
				bzantiad = "matrix";
			}else{
				SharedPreferences spf = null;
	    		try {
					spf = currentActivity.getSharedPreferences("config", Context.MODE_PRIVATE);
					bzantiad = spf.getString("key_channel_cp", "");
					if ("".equals(bzantiad)) {
						bzantiad = "matrix";
					}
				} catch (Exception e) {
					HLog.i("PlatformBase", "getCurrentCp#Exception==" + e.getMessage());
					bzantiad = "matrix";
				}
			}
			
			return bzantiad;
	}


	    /**
	     * 返回当前平台登陆用户的用户信息<br>
	     * 如:
	     *  userid.. openid.. username.. token....
	     */
	    public JSONObject getCurrentLoginedUserInfo()
	    {
	        JSONObject obj = new JSONObject();
	        // Returns an empty object when no user is logged in; if a put fails, keys added before
	        // it remain.
	        if (UserSession.getInstance().isLogin())
	        {
	            try
	            {
	                obj.put("loginUserId", UserSession.getInstance().getUserId());
	                obj.put("loginOpenId", UserSession.getInstance().getOpenId());
	                obj.put("loginUserName", UserSession.getInstance().getUserName());
	                obj.put("loginAuthToken", UserSession.getInstance().getToken());
	            }
	            catch (JSONException e)
	            {
	                e.printStackTrace();
	            }
	        }
	        
	        return obj;
	    }

	    /**
	     * Reached through PlatformInitCallback once the full core has built every facade.
	     */
	    protected final void init() {
			platformWrapper.initPlugins();
	    }
	    
	    public final void setContext(Activity activity)
	    {
	        if (activity == null)
	        {
	            throw new IllegalArgumentException(
	                    "The action [android.platform.framework.ACTION_RECONTEXT] argument is null");
	        }
	        
	        // Only plugins receive the new Activity; the stored currentActivity stays as set by
	        // getInstance.
	        platformWrapper.callPluginWithObject("setContext", (Object) activity);
	    }
	    
}
