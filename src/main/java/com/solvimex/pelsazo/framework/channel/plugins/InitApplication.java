/*
 * Startup check run once per process. It copies the server URL, channel, game key and cp from
 * manifest meta-data into shared config, then either continues at once (cp "matrix") or asks the
 * server whether a forced update is needed. handleTask continues initialization when no update is
 * needed or the local version is not older. For a newer server version it installs an
 * already-downloaded APK or starts a download with DownloadManagerReceiver listening, and reports
 * false. Outcomes are reported through callInitConfigReceiver, and status text goes to a
 * ToastHandler.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solvimex.pelsazo.framework.http.Task;
import com.solvimex.pelsazo.framework.aes.AESUtil;
import com.solvimex.pelsazo.framework.http.TaskManager;
import com.solvimex.pelsazo.framework.channel.invoke.ApiResponse;
import com.solvimex.pelsazo.framework.channel.config.AppVersion;
import com.solvimex.pelsazo.framework.http.TaskCallback;
import com.solvimex.pelsazo.framework.util.ChannelInfo;
import com.solvimex.pelsazo.framework.util.PreferenceUtil;
import com.solvimex.pelsazo.framework.util.SdkConfig;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class InitApplication implements TaskCallback {
	/**
	 * Set on the first getInstance; contexts passed to later calls are ignored.
	 */
	private static InitApplication self;
	Context context = null;
	/**
	 * Created on the constructing thread; DownloadManagerReceiver posts its status messages here
	 * too.
	 */
	Handler handler = new ToastHandler(this);

	private InitApplication(Context appContext) {
		this.context = appContext;
		try {
			metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			// 拿到配置 服务器地址 及 channel 和 gamekey
			if (metaData.containsKey("HJR_PELSAZO_SERVERURL")) {
				UrlConfig.baseUrl = String.valueOf(metaData.get("HJR_PELSAZO_SERVERURL"));
			}
			ChannelInfo.channel = String.valueOf(metaData.get("HJR_CHANNEL"));
			SdkConfig.gameKey = metaData.getString("HJR_GAMEKEY").trim();
			// cp defaults to "matrix" when absent, and that value skips the version check below.
			SdkConfig.setCp(metaData.containsKey("PLATFORM_SDK_CP") ? String.valueOf(metaData.get("PLATFORM_SDK_CP")).trim() : "matrix");
			// 配置版本
			SdkConfig.getInstance(context).setVersion("3.0");
			Log.i("InitApplication", metaData.toString());
			if ("matrix".equals(SdkConfig.getCp())) {
				callInitConfigReceiver(true);
			} else {
				// 版本检测
				Task task = new Task(null, UrlConfig.baseUrl + UrlConfig.gameVersionPath, null, UrlConfig.gameVersionPath, this);
				task.setPostData(getRequestParams().getBytes());
				TaskManager.getInstance().addTask(task);
			}
		} catch (Exception e) {
			callInitConfigReceiver(true);
			e.printStackTrace();
		}
	}

	private Bundle metaData;

	/**
	 * Builds {"info":{channel,gamekey,source,cp}} and AES-encrypts its text with the shared key;
	 * this is reached only when PLATFORM_SDK_CP is present.
	 */
	private String getRequestParams() {
		JSONObject request = new JSONObject();
		try {
			JSONObject requestParams = new JSONObject();
			requestParams.put("channel", metaData.getString("HJR_CHANNEL").trim());
			requestParams.put("gamekey", metaData.getString("HJR_GAMEKEY").trim());
			requestParams.put("source", "YOUR_SOURCE_ID");
			requestParams.put("cp", metaData.getString("PLATFORM_SDK_CP").trim());
			request.put("info", requestParams);
		} catch (JSONException e) {
			// On a JSON error it reports continue and returns "", which is then posted as the
			// request body.
			callInitConfigReceiver(true);
			return "";
		}
		Log.i("InitApplication", "getRequestParams#" + request.toString());

		return AESUtil.s_Encryption(request.toString(), request.toString().length(), AESUtil.AES_KEY);
	}

	/**
	 * Starts the package installer for a file in the Download folder; FLAG_ACTIVITY_NEW_TASK
	 * allows starting from a receiver context. If no URI can be found, it logs and returns without
	 * starting anything.
	 */
	public static void startInstallActivity(Context context, String packageName) {
		Log.i("InitApplication", "packagePath#" + packageName);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri apkUri = Uri.fromFile(new File(DownloadManagerReceiver.downloadDir, packageName));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// N+ 不能把 file:// 交给安装器，改用下载管理器给出的 content:// 地址
			apkUri = getDownloadedUri(context, packageName);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		if (apkUri == null) {
			Log.i("InitApplication", "download not found#" + packageName);
			return;
		}
		intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * Takes the first successful download whose local URI ends in "/"+name, e.g. "game.apk"
	 * matches ".../Download/game.apk" but not ".../mygame.apk"; returns null if none match or
	 * there is no cursor.
	 */
	private static Uri getDownloadedUri(Context context, String packageName) {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		Cursor cursor = dm.query(new DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL));
		Uri uri = null;
		while (uri == null && cursor != null && cursor.moveToNext()) {
			String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
			if (localUri != null && localUri.endsWith("/" + packageName)) {
				uri = dm.getUriForDownloadedFile(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return uri;
	}

	/**
	 * Gets the application through SDKBaseApplication's static getApplication and calls its
	 * declared initConfigReceiver(Boolean) with access checks off. true lets initialization go on,
	 * and false is sent while an update is underway. Failures are only printed, so the receiver is
	 * then not told.
	 */
	private static void callInitConfigReceiver(Boolean b) {
		try {
			Class<?> sdkcls = Class.forName("com.solvimex.pelsazo.framework.mw.app.SDKBaseApplication");
			Method appmethod = sdkcls.getDeclaredMethod("getApplication");
			Object application = appmethod.invoke(null);
			Method method = sdkcls.getDeclaredMethod("initConfigReceiver", Boolean.class);
			method.setAccessible(true);
			method.invoke(application, b);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True only when the file named by forceupdate_download_flag exists in the Download folder and
	 * its size exactly equals the saved download_target_total_size.
	 */
	private boolean isApkDownloaded() {
		// 1. 判断文件是否存在
		boolean result = false;
		// 2. 判断大小是否一致
		String packagePath = DownloadManagerReceiver.downloadDir + PreferenceUtil.getString(context, "forceupdate_download_flag");
		Log.i("InitApplication", "basePathFileName#" + packagePath);
		File file = new File(packagePath);
		if (!file.exists()) {
			Log.i("InitApplication", "target file is not exists");
			return result;
		}
		if (!PreferenceUtil.contains(context, "download_target_total_size")) {
			Log.i("InitApplication", "Cache filesize not found");
		}
		try {
			// available() on a fresh stream stands in for the file size as an int.
			int cacheApkSize = new FileInputStream(file).available();
			// A missing or non-numeric saved size throws and falls to the catch, which returns
			// false, so the earlier check only logs.
			int cacheFileSize = Integer.valueOf(PreferenceUtil.getString(context, "download_target_total_size"));
			Log.i("InitApplication", "cacheApkSize#" + cacheApkSize + ",cacheFileSize#" + cacheFileSize);
			if (cacheApkSize == cacheFileSize) {
				result = true;
				return result;
			}
		} catch (Exception e) {
		}
		return false;

	}

	public static InitApplication getInstance(Context context) {
		if (self == null) {
			self = new InitApplication(context);
		}
		return self;
	}

	@Override
	public final void handleTask(int requestCode, Task task) {
		// A missing, failed or cancelled task still continues initialization.
		if (task == null || task.isFailed() || task.isCanceled()) {
			Log.i("InitApplication", "task == null || task.isFailed() || task.isCanceled()");
			callInitConfigReceiver(true);
			return;
		}
		switch (requestCode) {
		case 1:
			if (!(task.getData() instanceof byte[])) {
				Log.i("InitApplication", "!(task.getData() instanceof byte[])");
				callInitConfigReceiver(true);
				return;
			}
			JSONObject result = ApiResponse.decryptJson(new String((byte[]) task.getData()));
			try {
				Log.i("InitApplication", result.toString());
				// info.result == 0 is success; any other value continues initialization.
				if (result != null && result.getJSONObject("info").getInt("result") == 0) {
					if (result.getJSONObject("info").getInt("result") == 0) {
						// 配置参数下发成功
						JSONObject data = result.getJSONObject("data");
						JSONObject forcedUpdating = data.getJSONObject("forcedUpdating");
						if (forcedUpdating.getInt("status") == 0) {
							// 不需要版本更新
							callInitConfigReceiver(true);
						} else {
							// 版本更新 1.检测APK是否已经下载了
							// 2.如果没有就 要下载
							int localCode = AppVersion.getVersionCode(context);
							int serverCode = forcedUpdating.getInt("version");
							Log.i("InitApplication", "localCode#" + localCode + ",serverCode#" + serverCode);
							// Updates only when the server version is strictly greater, e.g. local
							// 12 and server 13 updates, while 13 and 13 continue normally.
							if (serverCode > localCode) {
								PreferenceUtil.putString(context, "force_update_server_code", String.valueOf(serverCode));
								String[] nameArr = forcedUpdating.getString("reserveConstanier").split("&&");
								String openUrl=forcedUpdating.getString("openUrl");
								
								Message msg=new Message();
								msg.obj = "发现新版本，正在通知栏下载..";
								
								// A complete download installs at once; otherwise a completion
								// receiver is registered before the download starts, so the
								// broadcast is caught.
								boolean isExists = isApkDownloaded();
								if (isExists) {//已经下载
									msg.obj = "正在准备安装";
								
									String packageName = PreferenceUtil.getString(context, "forceupdate_download_flag");
									Log.i("InitApplication", "startInstallActivity#" + packageName);
									startInstallActivity(context, packageName);
									} else {
									// 进行异步下载 并且提示等待数据 下载
									DownloadManagerReceiver mDownloadCompleteReceiver=new DownloadManagerReceiver(handler);
									IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
									// 下载完成的广播来自系统的下载进程，33+ 要声明可导出
									if (Build.VERSION.SDK_INT >= 33) {
										context.registerReceiver(mDownloadCompleteReceiver, filter, Context.RECEIVER_EXPORTED);
									} else {
										context.registerReceiver(mDownloadCompleteReceiver, filter);
									}
									// 执行下载
									Log.i("InitApplication", "Start  to downloadmanager#" + openUrl);
									// The handler is shared with the receiver, so both the
									// download and completion status reach the same ToastHandler.
									new ApkDownloader(context).initDownloadManager().setHandler(handler).startDownload(openUrl);
								}
								// Sent in both branches, with either the install text or the
								// downloading text.
								handler.sendMessage(msg);
								// 停止其他的初始化操作
								callInitConfigReceiver(false);
							} else {
								// 本地版本不低于服务器版本，不需要更新 按正常初始化
								callInitConfigReceiver(true);
							}
						}
					}
				} else {
					callInitConfigReceiver(true);
				}
			} catch (Exception e) {
				// Parse errors, such as a missing forcedUpdating object or a null decrypted
				// result, continue initialization.
				callInitConfigReceiver(true);
				e.printStackTrace();
				Log.i("InitApplication", "InitApplication callback exception :" + e.getMessage());
			}
			break;

		default:
			callInitConfigReceiver(true);
			break;
		}
	}

}
