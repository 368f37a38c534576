/*
 * Connects the Beldelin proxy-stub interface to the Matrix game-center SDK. init starts the SDK
 * parts and caches the shared BeldelinProxy. Login, relogin, exit and purchase then each hand
 * their result to a separate callback class; all but purchase do so by launching ContainerActivity
 * with a function code. The static qihoo_userid and access_token fields are state shared across
 * those callbacks: the login chain writes them and the payment request reads them. Every method
 * that reads metadata goes through beldelinProxy, so init has to run first.
 */
package com.beldelin.platform.android.gamecenter.qihoo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.qihoo.gamecenter.sdk.activity.ContainerActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.qihoo.psdk.QPushAgent;
import com.qihoo.stat.QHStatDo;

public class BeldelinProxyStubImpl4qihoo implements BeldelinProxyStub {
	/**
	 * Written by QihooThirdPartyLoginListener after the server login succeeds. It is static, so
	 * every callback reads the same value, and it stays empty until then.
	 */
	public static String qihoo_userid = "";
	/**
	 * Written by QihooLoginCallback or QihooReLoginCallback from the SDK login reply, then read by
	 * QihooPurchaseRunnable when it builds the payment request.
	 */
	public static String access_token = "";
	/**
	 * Assigned only in init. Until then it is null, and any method that reads metadata through it
	 * fails.
	 */
	BeldelinProxy beldelinProxy;
	/**
	 * Base intent shared by doLogin and reLogin. It copies seven boolean display flags from the
	 * proxy metadata into extras, so callers only add their function code.
	 */
	private Intent buildContainerIntent(Activity activity) {
		Intent intent = new Intent(activity, ContainerActivity.class);
        intent.putExtra("screen_orientation", beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isLandScape"));  //横屏显示（是:true, 否:false）
        intent.putExtra("login_show_close_icon",  beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isShowClose")); //显示关闭按钮
        intent.putExtra("support_offline",  beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isSupportOffline")); //显示离线登录支持
        intent.putExtra("show_autologin_switch",  beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isShowSwitchButton")); //显示自动登录开关
        intent.putExtra("need_activation_code", beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.needActivationCode")); //需要激活码
        intent.putExtra("hide_wellcom", beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isHideWellcome"));//不显示欢迎界面
        intent.putExtra("hide_guide",  beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isHideGuide")); //不显示引导界面
		return intent;
	}

	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "login");
		// 开启登录界面
		Intent intent = buildContainerIntent(activity);
		// Function code 257 is the only difference from the intent that reLogin sends, which uses
		// 258.
		intent.putExtra("function_code", 257);
		Matrix.invokeActivity(activity, intent, new QihooLoginCallback(this, activity,
				loginListener));
	}

	@Override
	public void exit(Activity activity, final Beldelin.ExitCallback exitListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "exit");
		Bundle bundle = new Bundle();
		// Exit builds its own bundle instead of calling buildContainerIntent, so only the
		// orientation flag is passed and the login display flags are not.
		bundle.putBoolean("screen_orientation", beldelinProxy.getMetaData().getBoolean("Beldelin.qihoo.isLandScape")); // 横屏显示（是:true,否:false）
		bundle.putInt("function_code", 2050);
		Intent intent = new Intent(activity, ContainerActivity.class);
		intent.putExtras(bundle);
		// The exit result goes to QihooExitCallback, which decides whether the game's exit
		// callback fires at all.
		Matrix.invokeActivity(activity, intent, new QihooExitCallback(exitListener));
	}

	@Override
	public void init(Activity activity, Beldelin.initCallback initListener) {
		//存储kunlunProxy对象
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "init");
		// 调用初始化
		Matrix.init(activity); // 初始化SDK
		QPushAgent.init(activity);
		QHStatDo.init(activity);
		// setConfirmPayThread is posted to the UI thread, while the three init calls above run on
		// the calling thread.
		activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Matrix.setConfirmPayThread(false, 160);
					}

				});
		// Success is reported right after the task is posted, so the listener can run before
		// setConfirmPayThread does.
		initListener.onComplete(0,"finish");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo",
				"onActivityResult: requestCode=" + requestCode + ",resultCode="
						+ resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onCreate");

	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onDestroy");
		// 释放SDK资源
		Matrix.destroy(activity);
		QHStatDo.OnExit();
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onPause");

	}

	@Override
	public void onRestart(Activity activity) {

		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onRestart");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onResume");
	}

	@Override
	public void onStop(Activity activity) {

		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "onStop");
	}

	@Override
	public void purchase(Activity activity, String desc, int amount,
			int cpOrderPrice, String cpOrderID,
			Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "purchase:" + desc + ","
				+ amount + "," + cpOrderPrice + "," + cpOrderID);
		// Runs before the order request, so the channel purchase is prepared before any server
		// reply can arrive.
		Beldelin.prepareSingleChannelPurchase(activity, cpOrderID,
				purchaseDialogListener);
		// The dialog opened here is closed by QihooOrderListener when the order reply comes back,
		// whether it succeeds or fails.
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// The arguments shift roles in QihooOrderListener: amount becomes price, desc becomes
		// itemName, cpOrderPrice becomes appRate and cpOrderID becomes extInfo. The order id
		// actually sent to the SDK comes from the server reply.
		Beldelin.getOrder("360", new QihooOrderListener(this, activity,
				purchaseDialogListener, amount, desc, cpOrderPrice, cpOrderID));

	}

	@Override
	public void reLogin(final Activity activity,
			final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4qihoo", "logout");
		// The logout listener is optional; when one is registered it is told "success" before the
		// account-switch screen opens.
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("success");
		}
		Intent intent = buildContainerIntent(activity);
		intent.putExtra("function_code", 258);
		Matrix.invokeActivity(activity, intent, new QihooReLoginCallback(this, activity,
				loginListener));
	}
}
