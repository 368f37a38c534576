/*
 * Entry point of the SDK. An eagerly created singleton holds the login, pay and logout callbacks,
 * and static fields hold the session user, the game info and the isAdd flag shared with
 * FloatBallMgr. init reads the app's manifest meta-data into HttpUtil and applies server
 * overrides. The login, pay and user-center calls start activities, storing the callback first so
 * it can be fetched through the getters. addFloatBall greets the user, shows a bind-phone prompt
 * or notices, then shows the ball. anfanLogout fetches content for a confirm dialog whose confirm
 * button runs gameLogout, and setRoleData and checkGameUpdate post to the server.
 */
package com.zenvono.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvono.pay.activity.AFLogin;
import com.zenvono.pay.activity.AFPayType;
import com.zenvono.pay.activity.AFShare;
import com.zenvono.pay.activity.AFWelfare;
import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.activity.GiftAdapter;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.LoginCallback;
import com.zenvono.pay.inter.LogoutCallback;
import com.zenvono.pay.inter.PayCallback;
import com.zenvono.pay.net.HttpRequest;
import com.zenvono.pay.net.HttpUtil;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.util.DisplayUtil;
import com.zenvono.pay.util.Logger;
import com.zenvono.pay.util.ResourceUtil;
import com.zenvono.pay.view.widget.ViewToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SDK入口主类
 */
public class ZenvoNoPaySDK { 

	/**
	 * Created when the class loads, so getInstance never returns null.
	 */
	private static ZenvoNoPaySDK instance = new ZenvoNoPaySDK();

	private static String rnd = "";

	//登录认证用户信息
	private static UserInfo userInfo;
	//游戏信息
	private static CPInfo cpInfo;

	private LoginCallback loginCallback;

	private PayCallback payCallback;

	private LogoutCallback logoutCallback;

	public LoginCallback getLoginCallback() {
		return loginCallback;
	}

	public void setLoginCallback(LoginCallback loginCallback) {
		this.loginCallback = loginCallback;
	}

	public PayCallback getPayCallback() {
		return payCallback;
	}

	public void setPayCallback(PayCallback payCallback) {
		this.payCallback = payCallback;
	}

	public LogoutCallback getLogoutCallback() {
		return logoutCallback;
	}

	public void setLogoutCallback(LogoutCallback logoutCallback) {
		this.logoutCallback = logoutCallback;
	}

	private ZenvoNoPaySDK() {
		Logger.error("ZenvoNoPaySDK", "初始化sdk");
	}

	/**
	 * 获取实例
	 */
	public static ZenvoNoPaySDK getInstance() {
		return instance;
	}

	public static UserInfo getUserInfo() {
		return userInfo;
	}

	public static void setUserInfo(UserInfo userInfo) {
		ZenvoNoPaySDK.userInfo = userInfo;
	}

	public static String getRnd() {
		return ZenvoNoPaySDK.rnd;
	}

	public static void setRnd(String rnd) {
		ZenvoNoPaySDK.rnd = rnd;
	}

	public static CPInfo getCPInfo() {
		return cpInfo;
	}

	public static void setCPInfo(CPInfo cpinfo) {
		ZenvoNoPaySDK.cpInfo = cpinfo;
	}
	/**
	 * True from addFloatBall until FloatBallMgr.remove clears it; it keeps the welcome flow and
	 * ball from running twice.
	 */
	public static  boolean  isAdd=false;
	public static List list =new ArrayList();

	
	/**
	 * Needs a logged-in user, because userInfo is dereferenced for the welcome text and the phone
	 * check.
	 */
	public void  addFloatBall(Activity activity){
		if(!isAdd){
			//默认显提示登录
			LayoutInflater inflater = activity.getLayoutInflater();
			View view=inflater.inflate(ResourceUtil.getLayoutId(activity, "anfan_login_toast"), null);
			TextView textView=(TextView) view.findViewById(ResourceUtil.getIdId(activity, "anfan_login_toast_nametv"));
			textView.setText(String.valueOf(userInfo.uid)+",欢迎回来");
			ViewToast.make(activity, view).show();

			//如果没有绑定手机  要判断时间 间隔一定时间后最多再次弹出绑定窗
			long lastTime = activity.getSharedPreferences("config", Context.MODE_PRIVATE).getLong("bindtime", 0);
			Logger.info("ZenvoNoPaySDK", "上次弹框时间:"+lastTime);
			//当前系统时间（秒）
			long thisTime=System.currentTimeMillis()/1000;
			Logger.info("ZenvoNoPaySDK","当前弹框时间:"+thisTime);
			if(TextUtils.isEmpty(userInfo.getPhoneNum())){
				Logger.info("ZenvoNoPaySDK","时间间隔:"+(thisTime-lastTime));
				// Math.abs also counts a clock moved backwards by its size. Example: last 1000 and
				// now 1600 give 600; if getBindPrompt returns 600, the prompt shows and 1600 is
				// saved. Notices are fetched only when the prompt is not shown.
				if(Math.abs(thisTime-lastTime)>=AppConfig.getBindPrompt()){//检测时间间隔
					NoticeManager.getInstance().showBindPhoneDialog(activity);
					activity.getSharedPreferences("config", Context.MODE_PRIVATE).edit().putLong("bindtime", thisTime).commit();
				}else{
					NoticeManager.getInstance().fetchNotices(activity);
				}
			}else{
				NoticeManager.getInstance().fetchNotices(activity);
			}
			// isAdd is set only after show2 returns.
			FloatBallMgr.getInstance().show2(activity);
			isAdd=true;
		}
	}
	
	
	
	/**
	 * SKD初始化
	 */
	public void init(Activity activity, CPInfo cpInfo) {
		try {
			PackageManager packageManager = activity.getPackageManager();
			ApplicationInfo appInfo = packageManager.getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			if (metaData != null) {
				// Bundle.getInt yields 0 for a missing productid. retailer must be present, since
				// toString is called on its value.
				int productid = metaData.getInt("productid");
				HttpUtil.productId = String.valueOf(productid);
				Logger.info("ZenvoNoPaySDK", "id" + HttpUtil.productId);
				HttpUtil.retailerId = metaData.get("retailer").toString();
				Logger.info("ZenvoNoPaySDK", "retailer::" + HttpUtil.retailerId);
				// Game info, the display setup and the server overrides are applied only when the
				// manifest has meta-data; fetchServiceInfo runs in either case.
				setCPInfo(cpInfo);
				ZenvoNoPaySDK.cpInfo.setAppId(HttpUtil.productId);
				loadServerSettings(metaData);

				DisplayUtil.init(activity);
			}
			AppConfig.fetchServiceInfo(activity);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 服务器设置(meta-data)：支付服务器地址、其RSA公钥、礼包服务器地址、短链接接口；未设置时用默认值
	 */
	private static void loadServerSettings(Bundle metaData) {
		// Each key falls back to the field's current value, so a missing key keeps the built-in
		// default, and calling this again with the same meta-data changes nothing.
		RequestParams.serverUrl = metaData.getString("zenvono_server_url", RequestParams.serverUrl);
		HttpUtil.publicKey = metaData.getString("zenvono_public_key", HttpUtil.publicKey);
		GiftAdapter.GIFT_GET_URL = metaData.getString("zenvono_gift_url", GiftAdapter.GIFT_GET_URL);
		AFShare.shortUrlApi = metaData.getString("zenvono_short_url", AFShare.shortUrlApi);
	}

	/**
	 * 支付
	 */
	public void anFanPay(Activity context, OrderInfo order, String notifyUrl, PayCallback callback) {
		// The callback is stored on the singleton before AFPayType starts, so the getter can
		// return it.
		this.setPayCallback(callback);
		Intent intent = new Intent(context, AFPayType.class);
		intent.putExtra("orderInfo", order);
		intent.putExtra("notifyUrl", notifyUrl);
		context.startActivity(intent);
	}

	/**
	 * 用户登陆
	 */
	public void anfanLogin(final Activity context, LoginCallback callback) {
		this.setLoginCallback(callback);
		Intent intent = new Intent(context, AFLogin.class);
		context.startActivity(intent);
	}

	/**
	 * 登陆后入口（个人用户中心）
	 */
	public void anfanViewUserInfo(Activity context) {
		Intent intent = new Intent(context, AFWelfare.class);
		context.startActivity(intent);
	}

	/**
	 * 登出
	 */
	public void gameLogout(Activity activity, LogoutCallback callback) {
		// A null callback is allowed; it is stored and skipped below.
		this.setLogoutCallback(callback);
		FloatBallMgr.getInstance().remove();
		// remove resets expanded only when the menu window is showing, so this forces it false in
		// all cases.
		FloatBallMgr.getInstance().expanded = false;
		// Open SDK activities are closed before the game is told about the logout.
		BaseActivity.finishAll();
		if(logoutCallback != null)
			logoutCallback.onLogout();
	}

	/**
	 * 移除悬浮球
	 */
	public void removeFloatball(Activity activity) {
		FloatBallMgr.getInstance().remove();
	}

	/**
	 * 要弹提醒框
	 */
	public void anfanLogout(final Activity activity, LogoutCallback callback) {
		// A missing or finishing activity gets no dialog and no request.
		if (activity != null && !activity.isFinishing()) {
			LayoutInflater factory = activity.getLayoutInflater();
			View dialogView = factory.inflate(
					ResourceUtil.getLayoutId(activity, "anfan_dialog_logout"), null);
			ImageView iv_banner = (ImageView) dialogView.findViewById(ResourceUtil.getIdId(activity, "iv_main"));
			Button btn_ok = (Button) dialogView.findViewById(ResourceUtil.getIdId(activity, "btn_ok"));
			TextView msg = (TextView) dialogView.findViewById(ResourceUtil.getIdId(activity, "tv_msg"));
			Button btn_other = (Button) dialogView.findViewById(ResourceUtil.getIdId(activity, "btn_other"));

			ImageView iv_close = (ImageView) dialogView.findViewById(ResourceUtil.getIdId(activity, "iv_close"));
			final AlertDialog alertDialogBuilder = new AlertDialog.Builder(activity).create();
			// Back can dismiss the dialog, but a touch outside cannot.
			alertDialogBuilder.setCanceledOnTouchOutside(false);
			alertDialogBuilder.setCancelable(true);

			final ZenvoNoPaySDK sdk = this;
			final Activity act = activity;
			final LogoutCallback cb = callback;
			View.OnClickListener listener = new LogoutDialogListener(sdk, iv_close, alertDialogBuilder, btn_ok, act, cb, btn_other);

			iv_close.setOnClickListener(listener);
			btn_ok.setOnClickListener(listener);
			btn_other.setOnClickListener(listener);

			Map<String, String> params = new HashMap<String, String>();
			// Needs cpInfo from init, since its app id is sent as vid.
			params.put("vid", cpInfo.getAppId());

			HttpRequest http = new HttpRequest();
			String url = RequestParams.buildUrl("info/logout/url");
			// The dialog is shown later by LogoutInfoCallback, whichever way the request ends.
			http.send(
				activity, 
				url, 
				new LogoutInfoCallback(sdk, btn_other, act, iv_banner, alertDialogBuilder, dialogView, msg), 
				params
			);
		}


	}

	/**
	 * 角色等级信息上传
	 */
	public void setRoleData(Activity context,
			String roleId,String roleName,
			String roleLevel,String zoneId, 
			String zoneName){
		Map<String, String> params = new HashMap<String, String>();
		// Needs both a logged-in user and init's cpInfo; RoleUploadCallback ignores the reply.
		params.put("ucid", userInfo.getUcid());
		params.put("vid", cpInfo.getAppId());
		params.put("roleId", roleId);
		params.put("roleName", roleName);
		params.put("roleLevel", roleLevel);
		params.put("zoneId", zoneId);
		params.put("zoneName", zoneName);
		Logger.info("ZenvoNoPaySDK","上传---");
		new HttpRequest().send(context, RequestParams.buildUrl("uc/role/set"),
				new RoleUploadCallback(this), params);
	}
	
	/**
	 * 游戏 更新检查
	 */
	public void checkGameUpdate(Activity context) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
			String ver = info.versionName;
			params.put("ver", ver);

			ApplicationInfo appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			// Without meta-data, no request is sent.
			if (metaData != null) {
				String pid = metaData.getInt("productid")+"";
				String rid = metaData.get("retailer").toString();
				
				params.put("pid", pid);
				params.put("rid", rid);
				// Reapplies the meta-data server overrides before the request URL is built.
				loadServerSettings(metaData);
				new HttpRequest().send(context, RequestParams.buildUrl("info/update/game"),
						new UpdateCheckCallback(this, context), params);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

}
