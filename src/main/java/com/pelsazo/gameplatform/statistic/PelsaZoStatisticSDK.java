package com.pelsazo.gameplatform.statistic;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.pelsazo.gameplatform.statistic.engine.IEventHandler;
import com.pelsazo.gameplatform.statistic.engine.ITaskManager;
import com.pelsazo.gameplatform.statistic.engine.Task;
import com.pelsazo.gameplatform.statistic.engine.TaskManager;
import com.pelsazo.gameplatform.statistic.util.C;
import com.pelsazo.gameplatform.statistic.util.InitListener;
import com.pelsazo.gameplatform.statistic.util.RequestParamUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Client of the game platform server: SDK start, temporary user session, user check,
 * OAuth token and recharge orders. Each reply goes to the handler given with the call.
 * The server's address is the manifest meta-data PELSAZO_STATISTIC_SERVERURL.
 */
public class PelsaZoStatisticSDK implements IEventHandler {
	private static final String TAG = "PelsaZoStatisticSDK";
	private static PelsaZoStatisticSDK instance;
	private final ITaskManager taskManager = TaskManager.getInstance();
	private Activity activity;
	private String serverUrl;
	private InitListener initListener;

	public static synchronized PelsaZoStatisticSDK getInstance() {
		if (instance == null) {
			instance = new PelsaZoStatisticSDK();
		}
		return instance;
	}

	public void init(Activity activity, Map<String, Object> params, InitListener listener) {
		this.activity = activity;
		this.initListener = listener;
		try {
			serverUrl = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("PELSAZO_STATISTIC_SERVERURL");
		} catch (Exception e) {
			Log.i(TAG, "init: no PELSAZO_STATISTIC_SERVERURL meta-data " + e);
			listener.onFailed();
			return;
		}
		RequestParamUtil.getInstance().putBaseParams(params);
		request(C.REQUEST_INIT, "sdk/init/", new HashMap<String, Object>(), this);
	}

	public void doTmpUserSession() {
		request(C.REQUEST_TMP_USER, "user/tmpuser/", new HashMap<String, Object>(), this);
	}

	public void doVerifyUserInfo(String userInfo, IEventHandler callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_info", userInfo);
		request(C.REQUEST_VERIFY_USER, "user/verify/", params, callBack);
	}

	public void doOAuthToken(String userId, String extInfo, IEventHandler callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", userId);
		params.put("ext_info", extInfo);
		request(C.REQUEST_OAUTH_TOKEN, "user/oauth/", params, callBack);
	}

	public void doPostRechargeOrder(String appOrderId, int amount, String serverId, String productId,
			String productNum, String extInfo, String notifyUrl, IEventHandler callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_order_id", appOrderId);
		params.put("amount", amount);
		params.put("server_id", serverId);
		params.put("product_id", productId);
		params.put("product_num", productNum);
		params.put("ext_info", extInfo);
		params.put("notify_url", notifyUrl);
		request(C.REQUEST_RECHARGE_ORDER, "order/submit/", params, callBack);
	}

	public void doRechargeOrderStatus(String orderId, IEventHandler callBack) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("order_id", orderId);
		request(C.REQUEST_ORDER_STATUS, "order/status/", params, callBack);
	}

	/** Where the pay server reports a paid order to the platform. */
	public String sGenNotifyUrl() {
		return serverUrl + "order/notify/";
	}

	public void saveFrontTime() {
		saveTime("front_time");
	}

	public void saveBackTime() {
		saveTime("back_time");
	}

	private void saveTime(String key) {
		activity.getSharedPreferences("pelsazo_statistic", Context.MODE_PRIVATE).edit()
				.putLong(key, System.currentTimeMillis()).apply();
	}

	public boolean isAppOnForeground() {
		ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return false;
		}
		for (RunningAppProcessInfo process : processes) {
			if (process.processName.equals(activity.getPackageName())
					&& process.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	private void request(int requestCode, String path, Map<String, Object> params, IEventHandler handler) {
		String body = RequestParamUtil.getInstance().getPelsaZoRequestParams(params);
		Log.i(TAG, path + " " + body);
		taskManager.addTask(new Task(requestCode, serverUrl + path, body, handler));
	}

	/** Replies to the SDK's own requests: start and temporary session. */
	@Override
	public void handleTask(int event, Task task, int requestCode) {
		final boolean ok = task.getResultCode() == 0;
		Log.i(TAG, "reply " + requestCode + " " + task.getResult());
		if (requestCode == C.REQUEST_INIT) {
			final InitListener listener = initListener;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (ok) {
						listener.onSuccess();
					} else {
						listener.onFailed();
					}
				}
			});
		} else if (ok) {
			Map<String, Object> session = new HashMap<String, Object>();
			session.put("session", task.getResult().optJSONObject("data").optString("session"));
			RequestParamUtil.getInstance().putBaseParams(session);
		}
	}
}
