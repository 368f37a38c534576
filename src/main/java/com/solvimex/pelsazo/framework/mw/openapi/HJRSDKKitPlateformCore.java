/*
 * Builds and holds one process-wide core whose public fields expose the platform facades. The
 * Activity overload creates PlatformBase first, which stores the Activity, callback and plugin
 * wrapper in static fields the other facades read. It then builds the remaining facades and runs a
 * ConstuctorCallback that initializes plugins. The callback-only overload builds a core with just
 * LifeCycle and Collections. Both overloads keep the callback in cachedPlatformCallBack for
 * getPlatformCallBack and PlatformInitCallback.
 */
package com.solvimex.pelsazo.framework.mw.openapi;

import android.app.Activity;

import com.solvimex.pelsazo.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;

public final class HJRSDKKitPlateformCore {
	 /**
	  * Invoked once, at the end of the full constructor, after every facade exists.
	  */
	 interface ConstuctorCallback {
	        void initFinish();
	    }

	    /**
	     * Which constructor built this shared core decides which fields are set.
	     */
	    private static HJRSDKKitPlateformCore paltformCore;

	    /** The user's platform callback */
	    static HJRSDKKitPlateformCallBack cachedPlatformCallBack;

	    /**
	     * Only the Activity constructor fills all of these; the callback-only constructor sets
	     * just LifeCycle and Collections and leaves the rest null.
	     */
	    public PlatformBase Base;
	    public IPlatformPay Pay;
	    public IPlatformUser User;
	    public IPlatformLifeCycle LifeCycle;
	    public IPlatformCollections Collections;
	    public IPlatformRecord Record;
		public IPlatformShare Share;
	    public IPlatformPush Push;

	    public static HJRSDKKitPlateformCallBack getPlatformCallBack() {
	        return cachedPlatformCallBack;
	    }

	    /**
	     * A core from the callback-only overload has a null Base, so this call replaces it with a
	     * full one; an existing full core is returned unchanged and the new arguments are ignored.
	     */
	    public static HJRSDKKitPlateformCore initHJRPlateform(Activity activity,
	            HJRSDKKitPlateformCallBack platformCallBack) {
	    	if (paltformCore == null || paltformCore.Base == null) {
	    		if (platformCallBack == null) {
	                throw new NullPointerException("The callBack object can not be null!");
	            }

	    		cachedPlatformCallBack = platformCallBack;
	    	    //初始化核心控制中心
	    		paltformCore = new HJRSDKKitPlateformCore(activity, platformCallBack, new PlatformInitCallback(activity));
	        }
	    	return paltformCore;
	    }

		/**
		 * Any existing core is returned, even a full one; a null callback throws only when no core
		 * exists yet.
		 */
		public static HJRSDKKitPlateformCore initHJRPlateform(HJRSDKKitPlateformCallBack platformCallBack) {
			if (paltformCore == null) {
				if (platformCallBack == null) {
					throw new NullPointerException("The callBack object can not be null!");
				}

				cachedPlatformCallBack = platformCallBack;
				paltformCore = new HJRSDKKitPlateformCore(platformCallBack);
			}
			return paltformCore;
		}

	    private HJRSDKKitPlateformCore() {}
	    
	    private HJRSDKKitPlateformCore(Activity activity, HJRSDKKitPlateformCallBack platformCallBack,
	            ConstuctorCallback initCallback) {
	    	// Must come first, since getInstance sets the static wrapper the other facades use; it
	    	// reads cachedPlatformCallBack, set to this same callback just before.
	    	Base = PlatformBase.getInstance(activity, cachedPlatformCallBack);
	    	Pay = PlatformPay.getSingleton();
	        User = new PlatformUser();
	        LifeCycle = new PlatformLifeCycle();
	        Collections = new PlatformCollections();
	        Record = new PlatformRecord();
			Share = new PlatformShare();
	        Push = new PlatformPush();
	        
	        // Plugin initialization starts only after all facades are built.
	        initCallback.initFinish();
	    }

		private HJRSDKKitPlateformCore(HJRSDKKitPlateformCallBack platformCallBack) {
			LifeCycle = new PlatformLifeCycle();
			Collections = new PlatformCollections();
		}
	}
