/*
 * Shows a floating icon menu through a singleton set up in init2, which checks the manifest for
 * four listed components and, after a background setup step, asks its handler to show the float.
 * Show requests from init2 and from a login-success broadcast go through the handler as
 * ON_SHOW_FLOAT_MSG. showFloat waits three seconds, then FloatWindowManager loads menu items and
 * calls back into showMoreMenu, which hands them to FloatIconManager. The static floatShowing flag
 * gates drawing, and resetFloat, hideUiWithRunGame and destroy clear it. Handlers here bind to the
 * creating thread's Looper, so getInstance and init2 must run on a Looper thread.
 */
package com.qihoo.gamecenter.sdk.suspend.check;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.support.utils.Logger;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.FloatWindowManager;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.FloatingIconCallbackImpl;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.FloatIconManager;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.MenuCallback;
import com.qihoo.gamecenter.sdk.suspend.floatwindow.floattingicon.MenuItemConfig;
import com.qihoo.gamecenter.sdk.suspend.image.SuspendStatistics;
import com.qihoo.gamecenter.sdk.suspend.launcher.SuspendLogger;
import com.qihoo.gamecenter.sdk.suspend.personal.PersonalReceiverRegistry;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppCheckManager {

	/**
	 * Package names accepted by isWhitelisted; a null or empty name never matches.
	 */
	private static Set whitelist = new HashSet();
	private static Set ignoredPackages = new HashSet();

	private static AppCheckManager instance = null;
	/**
	 * Shared by all instances: showFloat sets it, resetFloat and hideUiWithRunGame clear it, and
	 * showMoreMenu draws nothing while it is false.
	 */
	private static boolean floatShowing = false;
	/**
	 * Latest item list handed over by FloatWindowManager's callback; resetFloat empties it and
	 * sets it back to null.
	 */
	static List menuItems = null;
	Context context = null;
	Activity activity = null;

	/**
	 * Dispatches the four message codes below on the Looper of the thread that built this
	 * instance. An Exception or Error from any case is logged and not rethrown, so one failing
	 * step does not escape the message loop.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case ON_SHOW_FLOAT_MSG:
					SuspendLogger.log("QAppCheck", "receive  ON_SHOW_FLOAT_MSG");
					showFloat((ForegroundRecord) msg.obj);
					break;
				case RELOAD_FLOAT_MENU:
					resetFloat();
					break;
				case RELOAD_FLOAT_MENU_ITEM_CONF:
					SuspendLogger.log("QAppCheck", "RELOAD_FLOAT_MENU_ITEM_CONF");
					reloadMenu((ForegroundRecord) msg.obj);
					break;
				case HIDE_UI_WITH_RUN_GAME:
					SuspendLogger.log("QAppCheck", "HIDE_UI_WITH_RUN_GAME");
					hideUiWithRunGame((ForegroundRecord) msg.obj);
					break;
				}
			} catch (Exception exception) {
				exception.printStackTrace();
				SuspendLogger.log("QAppCheck", "ex: " + exception.toString());

			} catch (Error exception) {
				exception.printStackTrace();
				SuspendLogger.log("QAppCheck", "err: " + exception.toString());
			}
		}
	};

	/**
	 * Created on the UI thread late in init2 and passed to FloatIconManager.show; it stays null
	 * until then.
	 */
	FloatingIconCallbackImpl floatWindow = null;
	private final static short RELOAD_FLOAT_MENU_ITEM_CONF = 3;
	private final static short RELOAD_FLOAT_MENU = 2;
	private final static short ON_SHOW_FLOAT_MSG = 1;
	private final static short HIDE_UI_WITH_RUN_GAME = 4;
	private List menuConfig = null;
	private boolean enabled = true;

	private AppCheckManager() {
	}

	/**
	 * A null argument keeps the earlier context or activity. Order matters: the manifest check and
	 * resetFloat run first, statistics are set up off the UI thread, and only after that are the
	 * float callback made, the first show message sent and the login receiver registered.
	 */
	public void init2(Context ct, Activity act) {
		SuspendLogger.log("QAppCheck", " come to QAppCheck init().");

		if (null != ct) {
			this.context = ct;
		}
		if (null != act) {
			this.activity = act;
		}
		checkManifestConfig();

		FloatIconManager.getInstance(activity);
		this.resetFloat();

		//延后执行
		final Handler uiHandler = new Handler();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				SuspendStatistics.init(context);

				uiHandler.post(new Runnable() {
					@Override
					public void run() {
						floatWindow = new FloatingIconCallbackImpl(context);
						Message msg = new Message();
						msg.what = ON_SHOW_FLOAT_MSG;
						long current = System.currentTimeMillis();
						String time = current + "";
						ForegroundRecord r = new ForegroundRecord();
						r.setPackageName(getTopActivityPackage());
						r.setTime(time);
						msg.obj = r;
						handler.sendMessage(msg);
						// Registered after the first show so a later successful login sends
						// another show request; destroy unregisters it.
						PersonalReceiverRegistry.register(context, loginReceiver);//登录状态广播接收
					}
				});

			}
		});
		thread.start();
		SuspendLogger.log("QAppCheck", "---------  init  end -------------.");

	}

	private void dismiss() {

	}

	/**
	 * FloatWindowManager loads the menu for the record and returns the list through the callback,
	 * which stores it, clears icons already shown and redraws through showMoreMenu.
	 */
	public void showFloatWindow(ForegroundRecord record) {
		FloatWindowManager.getInstance().init(context, record, new MenuCallback() {
			@Override
			public void showMenuItems(List list, ForegroundRecord packageName) {
				menuItems = list;
				FloatIconManager.getInstance(activity).clear();
				showMoreMenu(packageName);
			}
		});

	}

	public void setMenuItems(List list) {
		this.menuConfig = list;
	}

	public boolean isWhitelisted(String paramString) {
		return (!TextUtils.isEmpty(paramString)) && whitelist.contains(paramString);
	}

	public boolean isShowing() {
		return isFloatShowing();
	}

	public String getPackageName() {
		return context != null ? context.getPackageName() : "";
	}

	public List getMenuConfig() {
		return menuConfig;
	}


	static boolean delayPending = false;

	public void recordForeground() {
		long current = System.currentTimeMillis();
		String time = current + "";
		ForegroundRecord r = new ForegroundRecord();
		r.setPackageName(getTopActivityPackage());
		r.setTime(time);
		this.reloadMenu(r);
	}

	/**
	 * Reads the top activity of the first task from getRunningTasks(1); returns an empty string
	 * with no context and null if the lookup throws, for example when the task list is empty.
	 */
	public String getTopActivityPackage() {
		if (context == null) {
			return "";
		}
		String packageName = null;
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List pids = am.getRunningTasks(1);
			ActivityManager.RunningTaskInfo info = (ActivityManager.RunningTaskInfo) pids.get(0);
			ComponentName cn = info.topActivity;
			packageName = cn.getPackageName();
		} catch (Exception ex) {
			SuspendLogger.log("QAppCheck", ex);
		}
		return packageName;
	}

	/**
	 * Does nothing until init2 has supplied a context.
	 */
	final void reloadMenu(ForegroundRecord record) {
		if (context != null) {
			this.showFloatWindow(record);
		}
	}

	/**
	 * Marks the float hidden and clears icons; FloatWindowManager is still re-initialised, but
	 * with a null callback, so its data refreshes while showMoreMenu is never called back.
	 */
	final void hideUiWithRunGame(final ForegroundRecord packageName) {
		if (packageName != null) {
			floatShowing = false;
			if (context != null) {
				FloatIconManager.getInstance(activity).clear();
				//顺便更新一下浮窗里的数据
				FloatWindowManager.getInstance().init(context, packageName, null);
			}
		}
	}

	/**
	 * The first request starts a 3000 ms delay, and any request before it fires is dropped, though
	 * floatShowing is still set. For example, requests at 0 ms and 1000 ms give one
	 * showFloatWindow call at 3000 ms, using the first record.
	 */
	final void showFloat(final ForegroundRecord record) {
		if (context != null && record != null) {
			floatShowing = true;
			if (!delayPending) {
				delayPending = true;
				this.handler.postDelayed(new Runnable() {
					public void run() {
						showFloatWindow(record);
						delayPending = false;
					}
				}, 3000L);
			}
		}
	}

	/**
	 * Draws only when floatShowing is set and a non-empty item list has arrived; the extra item
	 * flagged isMoreItem goes alongside the list.
	 */
	public void showMoreMenu(ForegroundRecord record) {
		if (this.isFloatShowing() && this.isShowing()) {
			if (this.context != null && menuItems != null && menuItems.size() > 0) {
				MenuItemConfig moreItem = new MenuItemConfig();
				moreItem.title = "更多";
				moreItem.isMoreItem = true;

				FloatIconManager.getInstance(activity).show(menuItems, moreItem, floatWindow);
			}
		}
	}

	public boolean isFloatShowing() {
		return floatShowing;
	}

	public void dismissMenuItem(String what) {
		if (activity != null) {
			FloatIconManager.getInstance(activity).remove(what);
		}
	}

	/**
	 * Clears the float, unregisters the login receiver and drops the singleton so the next
	 * getInstance builds a new one.
	 */
	public void destroy() {
		this.resetFloat();
		if (null != context) {
			PersonalReceiverRegistry.unregister(context, loginReceiver);
		}

		instance = null;
	}

	public void resetFloat() {
		floatShowing = false;
		// 清除menuItems
		if (menuItems != null) {
			menuItems.clear();
		}
		menuItems = null;

		FloatIconManager.getInstance(activity).clear();

	}


	//检查Manifest标签
	public void checkManifestConfig() {
		// On a worker thread, reads the app's own services, activities and receivers and scans
		// them in that order for four class names; the first match stops all later scans, so
		// errorStr names the first hit. A match is reported through postError on the caller's
		// Looper; an exception while reading is only logged.
		final Handler uiHandler = new Handler();
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				String errorStr = "";
				boolean failed = false;
				try {
					PackageManager pm = context.getPackageManager();
					if (pm != null) {
						PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS);
						if (packageInfo != null) {
							ServiceInfo[] services = packageInfo.services;
							ActivityInfo[] activities = packageInfo.activities;
							ActivityInfo[] receivers = packageInfo.receivers;
							if (services != null && services.length > 0) {
								for (ServiceInfo service : services) {
									if (service != null) {
										if ("com.qihoo.gamecenter.sdk.suspend.remote.QRemoteService".equals(service.name)) {
											failed = true;
											errorStr = "检测到com.qihoo.gamecenter.sdk.suspend.remote.QRemoteService！";
											break;
										} else if ("com.qihoo.gamecenter.sdk.suspend.local.QLocalService".equals(service.name)) {
											failed = true;
											errorStr = "检测到com.qihoo.gamecenter.sdk.suspend.local.QLocalService！";
											break;
										}
									}
								}
							}

							if (!failed) {
								if (activities != null && activities.length > 0) {
									for (ActivityInfo info : activities) {
										if (info != null) {
											if ("com.qihoo.gamecenter.sdk.suspend.personal.PersonalActivity".equals(info.name)) {
												failed = true;
												errorStr = "检测到com.qihoo.gamecenter.sdk.suspend.personal.PersonalActivity！";
												break;
											}
										}
									}
								}
							}


							if (!failed) {
								if (receivers != null && receivers.length > 0) {
									for (ActivityInfo info : receivers) {
										if (info != null) {
											if ("com.qihoo.gamecenter.sdk.suspend.local.QBootReceiver".equals(info.name)) {
												failed = true;
												errorStr = "检测到com.qihoo.gamecenter.sdk.suspend.local.QBootReceiver！";
												break;
											}
										}
									}
								}
							}
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
					Logger.error("QAppCheck", "checkManifestCfg error!", e.getLocalizedMessage());
				}

				if (failed) {
					postError(uiHandler, "SDK配置错误：" + errorStr + "\n需要去掉Manifest中如下组件的相关配置：\ncom.qihoo.gamecenter.sdk.suspend.remote.QRemoteService\ncom.qihoo.gamecenter.sdk.suspend.local.QLocalService\ncom.qihoo.gamecenter.sdk.suspend.personal.PersonalActivity\ncom.qihoo.gamecenter.sdk.suspend.local.QBootReceiver");
				}

			}
		});

		thread.start();
	}

	/**
	 * Shows the message as a long toast, then 2000 ms later throws a RuntimeException with the
	 * same text on the handler's thread, which ends the app unless something above catches it.
	 */
	private void postError(Handler handler, final String message) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtils.show(context, message, Toast.LENGTH_LONG);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						throw new RuntimeException(message);
					}
				}, 2000);
			}
		});
	}

	/**
	 * Sends a show request only when the broadcast reports login_success and LoginHelper holds a
	 * non-empty session cookie; other broadcasts are ignored.
	 */
	BroadcastReceiver loginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				boolean success = intent.getBooleanExtra("login_success", false);
				String cookie = LoginHelper.getSessionCookie();
				if (success && !TextUtils.isEmpty(cookie)) {
					Message msg = new Message();
					msg.what = ON_SHOW_FLOAT_MSG;
					long current = System.currentTimeMillis();
					String time = current + "";
					ForegroundRecord r = new ForegroundRecord();
					r.setPackageName(getTopActivityPackage());
					r.setTime(time);
					msg.obj = r;
					handler.sendMessage(msg);
				}
			}
		}
	};
	
	
	/**
	 * Lazily creates the singleton on first call, and again after destroy has cleared it.
	 */
	public static AppCheckManager getInstance() {
		if (instance == null)
			instance = new AppCheckManager();
		return instance;
	}
}
