package com.solvimex.pelsazo.framework.mw.openapi;

import android.app.Activity;

import com.solvimex.pelsazo.framework.http.Tasks;
import com.solvimex.pelsazo.framework.middleware.callback.PluginCallbackHandler;
import com.solvimex.pelsazo.framework.middleware.callback.PluginLoader;
import com.solvimex.pelsazo.framework.middleware.session.UserSession;
import com.solvimex.pelsazo.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.pelsazo.framework.mw.wrapper.PlatformBaseWrapper;
import com.velvevo.sdk.standard.core.PelsaZoCore;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * For tests: starts the middleware facade on an activity as at a fresh start of the app. The facade and its plug-in
 * keep their state in static fields, which outlive a test under Robolectric; they are cleared first.
 */
public final class Facade implements HJRSDKKitPlateformCallBack {

	/** What reached the game, one line a callback: "init 1 msg", "login code uid nick", "pay code orderId msg", … */
	public final List<String> results = new ArrayList<String>();
	public HJRSDKKitPlateformCore core;

	/** Starts the facade and waits for the init result of the plug-ins. */
	public static Facade start(Activity activity) {
		reset();
		Facade facade = new Facade();
		facade.core = HJRSDKKitPlateformCore.initHJRPlateform(activity, facade);
		Tasks.await(() -> !facade.results.isEmpty());
		return facade;
	}

	/** The middleware as before its first start. */
	public static void reset() {
		clear(HJRSDKKitPlateformCore.class, "paltformCore", null);
		clear(PlatformBase.class, "instance", null);
		clear(PlatformBaseWrapper.class, "instance", null);
		clear(PelsaZoCore.class, "sdkinstance", null);
		clear(PluginLoader.class, "callbackHandler", new PluginCallbackHandler());
		UserSession.getInstance().reset();
	}

	private static void clear(Class<?> owner, String name, Object value) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The n-th result (from 1), waiting for it to come. */
	public String result(int n) {
		Tasks.await(() -> results.size() >= n);
		return results.get(n - 1);
	}

	public void initCallBack(int code, String msg) { results.add("init " + code + " " + msg); }
	public void logoutCallBack(int code, String msg) { results.add("logout " + code + " " + msg); }
	public void loginCallBack(String uid, String token, String nickName, String extra, boolean isNew, int code, String msg) {
		results.add("login " + code + " " + uid + " " + nickName + " " + msg);
	}
	public void payCallBack(String orderID, int resultCode, String msg) { results.add("pay " + resultCode + " " + orderID + " " + msg); }
	public void getOrderResultCallBack(String orderID, int resultCode, String msg) {
		results.add("order " + resultCode + " " + orderID + " " + msg);
	}
	public void pushReceiveCallBack(int code, String JsonData) { results.add("push " + code + " " + JsonData); }
	public void exitGameCallBack(int code, String JsonData) { results.add("exit " + code + " " + JsonData); }
}
