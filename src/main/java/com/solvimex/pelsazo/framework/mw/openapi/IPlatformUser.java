/*
 * Contract for account actions: login with an Activity, logout and opening the user center.
 */
package com.solvimex.pelsazo.framework.mw.openapi;

import android.app.Activity;

public interface IPlatformUser {

	/** 登录平台的接口 */
	public void login(Activity overridingActivity);

	/** 登出平台接口 */
	public void logout();

	/** 打开用户中心 */
	public void userCenter();

}
