/*
 * Decides whether automatic login is possible and reports the answer to a dispatcher callback as a
 * JSON string with errno 0 and autologin "true" or "false". execute stores the callback, creates a
 * Handler and a LoginLogic, and either reports false at once when there is no network or registers
 * this task as the login listener. The connected service then drives onServiceConnected, which
 * hands this task to LoginLogic, and onUserList. onUserList filters the users and, on the handler,
 * runs the ordered checks and closes the SDK connector. Every answer goes through postResult, so
 * the callback always runs on the handler's thread.
 */
package com.qihoo.gamecenter.sdk.login.plugin.autologin;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.TaskHandler;
import com.qihoo.gamecenter.sdk.login.plugin.sms.AccountServiceListener;
import com.qihoo.gamecenter.sdk.login.plugin.sms.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.sms.PluginTask;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

import java.util.LinkedList;

public class CheckAutoLoginTask implements TaskHandler, AccountServiceListener, PluginTask {
	
	private Intent intent;
	/**
	 * Context given to the constructor; LoginLogic is built from this one, while the context
	 * passed to execute is only used for the network check.
	 */
	private Context context;
	/**
	 * Created in execute on the calling thread's Looper, so execute must run on a Looper thread
	 * and before any service callback that posts to it.
	 */
	private Handler handler;
	LoginLogic loginService;
	IDispatcherCallback callback;
	
	public CheckAutoLoginTask(Context context) {
		this.context = context;
	}
	
	private void fetchRemoteUserList(PluginTask task) {
		Logger.log("Plugin.CheckAutoLoginTask", "fetchRemoteUserList Entry!");
		
		loginService.setCallback(task);
		
	}
	
	/**
	 * Silently drops the result when execute has not yet created the handler or when no callback
	 * was given.
	 */
	private void postResult(final String result) {
		if (null != handler) {
			// A zero delay still queues the callback instead of calling it directly, so it never
			// runs inside execute or inside the runnable that produced the result.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if(null != callback) {
						Logger.log("Plugin.CheckAutoLoginTask", "result is" + result);
						callback.onFinished(result);
					}					
				}
			}, 0);
		}
	}
	
	private void checkAutoLoginState(LinkedList Remote) {
		Logger.log("Plugin.CheckAutoLoginTask", "checkAutoLoginState Entry!");
		
	    // 1. 判断用户上次是否已经手动退出
		loginService.createAccountManager(Remote);
		// The first branch that matches decides the answer, so cached accounts give "false"
		// without asking the account service or the SDK check.
		if(loginService.hasCachedAccounts()){
			Logger.log("Plugin.CheckAutoLoginTask", "detect can not auto login due to logout last time!");
			postResult("{\"errno\":0, \"autologin\":\"false\"}");
		}else if(loginService.checkAutoLoginByAccountService(true)){ // 2. 通过帐号服务判断能否自动登录
			Logger.log("Plugin.CheckAutoLoginTask", "detect can auto login by service");
			postResult("{\"errno\":0, \"autologin\":\"true\"}");
		}else if(loginService.canAutoLoginBySdkSelf(true)){ // 3. 判断帐号是否满足自动登录
			postResult("{\"errno\":0, \"autologin\":\"true\"}");
		}else{
			Logger.log("Plugin.CheckAutoLoginTask", "detect can not auto login at all!");
			postResult("{\"errno\":0, \"autologin\":\"false\"}");
		}
		
	}

	/**
	 * Logs each entry, writing "null" for null entries and "list null" when the whole array is
	 * null.
	 */
	private void logUserList(String[] userList) {
		Logger.log("Plugin.CheckAutoLoginTask", "userList=");
		if (null != userList) {
			for (String user : userList) {
				if (null != user) {
					Logger.log("Plugin.CheckAutoLoginTask", user);
				} else {
					Logger.log("Plugin.CheckAutoLoginTask", "null");
				}
			}
		} else {
			Logger.log("Plugin.CheckAutoLoginTask", "list null");
		}
	}

	/**
	 * Only logs; no result is posted on this path.
	 */
	@Override
	public void onAccountServiceDisconnected() {
		Logger.log("Plugin.CheckAutoLoginTask", "onAccountSvcDisConnected Entry!");
	}

	@Override
	public void execute(Context context, Intent data, IDispatcherCallback callback) {
		
		Logger.log("Plugin.CheckAutoLoginTask", "begin CheckAutoLoginTask... ");
		
		this.intent = data;
		// Must be set before postResult or onUserList run, since both depend on it.
		handler = new Handler();
		this.callback = callback;
		loginService = new LoginLogic(this.context, this.intent);
		// With no network the answer is "false" and no login listener is registered.
		if (!SdkInfo.isNetworkAvailable(context)) {
			Logger.log("Plugin.CheckAutoLoginTask", "net work unavilable! can not auto login");
			postResult("{\"errno\":0, \"autologin\":\"false\"}");
		} else {
			loginService.setLoginCallback(this);
		}			
	}

	/**
	 * Logs whether LoginLogic holds an SDK listener, then registers this task with LoginLogic
	 * through fetchRemoteUserList.
	 */
	@Override
	public void onServiceConnected(boolean bServiceConn) {
		// 服务绑定
		Logger.log("Plugin.CheckAutoLoginTask", "service interface ",
				loginService.getSdkListener() == null ? "null!" : "getted!");

		fetchRemoteUserList(this);

	}
		
	//用户列表初始Load
	@Override
	public void onUserList(String[] userList) {
		Logger.log("Plugin.CheckAutoLoginTask", "onGotUserList Entry!");

		logUserList(userList);
		// 对用户列表进行清洗
		final LinkedList list = loginService
				.filterRemoteUsers(userList);

		// The runnable posts the result through postResult, which queues another runnable, so
		// closeSdkConnector runs before callback.onFinished.
		handler.post(new Runnable() {
			@Override
			public void run() {
				checkAutoLoginState(list);
				loginService.closeSdkConnector();
			}
		});
	}
}
