/*
 * Sends a game-configuration request when constructed, then turns the server reply into a
 * server-defined dialog, a system notification or an immediate go-ahead. The request body comes
 * from a statistics helper reached by reflection, and any failure there skips the request.
 * Outcomes end in gameConfigCallback, which hands a continue flag to a platform wrapper singleton
 * that is also found by reflection. For the dialog, the flag is sent later by OpenUrlAction when
 * the user confirms. The activity and the response helper are kept in static fields, which
 * OpenUrlAction reads to start activities or finish the process.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.solvimex.pelsazo.framework.http.Task;
import com.solvimex.pelsazo.framework.http.TaskCallback;
import com.solvimex.pelsazo.framework.http.TaskManager;
import com.solvimex.pelsazo.framework.channel.invoke.ApiResponse;
import com.solvimex.pelsazo.framework.util.HLog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * [应用配置信息获取<br/>
 * 
 */
public class AppConfigurations implements TaskCallback {
	/**
	 * Static so OpenUrlAction can use it, and every getInstance call overwrites it with the newest
	 * activity.
	 */
	static Activity activity;
	static AppConfigurations instance;
	static ApiResponse api;

	private AppConfigurations(Activity activity) {
		AppConfigurations.activity = activity;
		api = ApiResponse.getInstance(AppConfigurations.activity);
		HLog.i("AppConfigurations", "initRequestConfig");

		// Any exception here, such as ClassNotFoundException for the helper, skips the request and
		// reports continue=true so the wrapper is still told to proceed.
		try {
			Class<?> cls = Class.forName("com.pelsazo.gameplatform.statistic.util.RequestParamUtil");

			Object obj = cls.getMethod("getInstance").invoke(null);

			// The helper gets an empty map, and String.valueOf means a null return would be posted
			// as the text "null".
			String requestParams = String.valueOf(cls.getMethod("getPelsaZoRequestParams", Map.class).invoke(obj, new HashMap()));
			HLog.i("AppConfigurations", requestParams);
			// This object is passed as the callback, so the reply is delivered to handleTask
			// below.
			Task task = new Task(null, UrlConfig.baseUrl + UrlConfig.gameConfigPath, null, UrlConfig.gameConfigPath, this);
			task.setPostData(requestParams.getBytes());
			TaskManager.getInstance().addTask(task);
		} catch (Exception e) {
			gameConfigCallback(true);

			HLog.i("AppConfigurations", "beginCheck Exception#" + e.getLocalizedMessage());
		}
	}

	/**
	 * getMethod looks up a Boolean.class parameter, so the wrapper's method must take a boxed
	 * Boolean; lookup and call failures are only printed.
	 */
	final void gameConfigCallback(boolean continueTask) {
		HLog.i("AppConfigurations", "gameConfigCallback#" + continueTask);
		// the wrapper class and its instance are looked up only once
		if (platformClass == null) {
			try {
				platformClass = Class.forName("com.solvimex.pelsazo.framework.mw.wrapper.PlatformBaseWrapper");
			} catch (ClassNotFoundException e1) {

				e1.printStackTrace();
			}
			Method method = null;
			try {
				method = platformClass.getMethod("getInstance");

			} catch (NoSuchMethodException e1) {
				e1.printStackTrace();
			}
			try {
				platformInstance = method.invoke(null);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
		
		try {
			platformClass.getMethod("gameConfigCallback", Boolean.class).invoke(platformInstance, continueTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Cached per instance on the first gameConfigCallback, so each new AppConfigurations repeats
	 * the reflective lookup once.
	 */
	Class<?> platformClass = null;
	Object platformInstance = null;

	/**
	 * Builds a new instance on every call, so each call sends a fresh configuration request.
	 */
	public static AppConfigurations getInstance(Activity context) {
		instance = new AppConfigurations(context);
		return instance;
	}

	@Override
	public final void handleTask(int requestCode, Task task) {
		// A missing, failed or cancelled task still reports continue=true.
		if (task == null || task.isFailed() || task.isCanceled()) {
			gameConfigCallback(true);
			HLog.i("AppConfigurations", "The handleTask : task == null || task.isFailed() || task.isCanceled()");
			return;
		}
		switch (requestCode) {
		// Only request code 1 is parsed, and any other code reports continue=true.
		case 1:
			if (!(task.getData() instanceof byte[])) {
				gameConfigCallback(true);
				return;
			}
			// If decryption yields null, result.toString() throws and the outer catch reports
			// continue=true.
			JSONObject result = ApiResponse.decryptJson(new String((byte[]) task.getData()));
			try {
				HLog.i("AppConfigurations", result.toString());
				// Success is info.result == 0; any other value reports continue=true.
				if (result != null && result.getJSONObject("info").getInt("result") == 0) {
					if (result.getJSONObject("info").getInt("result") == 0) {
						// 配置参数下发成功
						JSONObject data = result.getJSONObject("data");
						// The dialog wins over the notification: an active reserveDialog is shown
						// even when reserveNotify is active too, and no callback is sent until
						// OpenUrlAction runs.
						if (!data.isNull("reserveDialog") && data.getJSONObject("reserveDialog").getInt("status") == 1) {
							// 预留一个弹框
							JSONObject reserveDialog = data.getJSONObject("reserveDialog");
							try {
								HLog.i("AppConfigurations", "showReserveDialog");
								// Options are split on "&&", e.g. "A&&B" gives ["A","B"].
								String[] optionsName = reserveDialog.getString("reserveConstanier").split("&&");
								new DialogLauncher(activity).showDialog(optionsName, new OpenUrlAction(this, reserveDialog));
							} catch (Exception e) {
								gameConfigCallback(true);
								e.printStackTrace();
							}

						} else if(!data.isNull("reserveNotify") && data.getJSONObject("reserveNotify").getInt("status") == 1){
							// 预留一个通知栏提示
							JSONObject reserveNotify = data.getJSONObject("reserveNotify");
							try {
								HLog.i("AppConfigurations", "showReserveNotify");
							    // Needs at least three "&&" parts: [0] ticker, [1] title and
							    // channel name, [2] text, e.g. "t&&T&&B"; fewer parts throw, and
							    // the catch reports continue=true.
							    String[] nameArr = reserveNotify.getString("reserveConstanier").split("&&");
							    Context context = activity;
								 NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
							        CharSequence tickerText =  nameArr[0];
							        // The icon is resolved by name at runtime and is 0 when the
							        // host has no such drawable.
							        int icon = context.getResources().getIdentifier("ic_launcher", "drawable", context.getPackageName());
							        Notification.Builder builder = new Notification.Builder(context);
							        // API 26 and later need a channel, so the fixed id
							        // "reserveNotify" is created each time and the builder is
							        // rebuilt bound to it.
							        if (Build.VERSION.SDK_INT >= 26) {
							            notificationManager.createNotificationChannel(new NotificationChannel("reserveNotify", nameArr[1], NotificationManager.IMPORTANCE_DEFAULT));
							            builder = new Notification.Builder(context, "reserveNotify");
							        }
							        Intent i2 = new Intent();
							        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, i2, PendingIntent.FLAG_IMMUTABLE);
							        Notification noti = builder.setSmallIcon(icon).setTicker(tickerText).setWhen(System.currentTimeMillis())
							                .setContentTitle(nameArr[1]).setContentText(nameArr[2]).setContentIntent(contentIntent).build();
							        // These assignments replace any flags and defaults the builder
							        // set instead of adding to them.
							        noti.flags = Notification.FLAG_AUTO_CANCEL;
							        noti.defaults = Notification.DEFAULT_SOUND;
							        // Fixed id 1, so a later notification from here replaces this
							        // one.
							        notificationManager.notify(1, noti);
							        // isContinue 1 sends true and any other number sends false; a
							        // missing key throws, and the catch then sends true.
							        gameConfigCallback(reserveNotify.getInt("isContinue")==1);
							} catch (Exception e) {
								gameConfigCallback(true);
								e.printStackTrace();
							}
						}else{
							gameConfigCallback(true);
						}
					}
				} else {
					gameConfigCallback(true);
				}
			} catch (Exception e) {
				gameConfigCallback(true);
				HLog.i("AppConfigurations", "AppConfigurations callback exception :" + e.getMessage());
			}
			break;

		default:
			gameConfigCallback(true);
			break;
		}
	}

}
