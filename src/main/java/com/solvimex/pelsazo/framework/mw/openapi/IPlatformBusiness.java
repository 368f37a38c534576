/*
 * Declares one contract joining context change, initialization, order lookup, login, logout, exit,
 * user center and payment, operations the separate base, user and pay facades split among
 * themselves.
 */
package com.solvimex.pelsazo.framework.mw.openapi;

import android.app.Activity;

import com.solvimex.pelsazo.framework.mw.entity.ParamsContainer;

/**
 * 适用于最通用的版本方案
 */
public interface IPlatformBusiness {

	public void setContext(Activity activity);

	/**
	 * 平台的初始化方法
	 */
	public void init(Activity activity);

	/** 获得平台服务器的游戏订单号 */
	public void getOrderInfo(ParamsContainer orderParams);

	/** 登录平台的接口 */
	public void login(Activity overridingActivity);

	/** 登出平台接口 */
	public void logout();

	/** 退出应用接口 */
	public void exitGame(Activity activity);

	/** 打开用户中心 */
	public void userCenter();

	/** 进行支付操作 */
	public void pay(ParamsContainer paying);

}
