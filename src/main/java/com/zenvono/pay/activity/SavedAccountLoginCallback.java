/*
 * Handles a login made with saved credentials, with no progress dialog or button state. Replies
 * are ignored while changingAccount is set. Result code 23 stores the user in the SDK and the
 * local user table, reports success and finishes; code 1 retries via requestLogin counted by
 * activity.state; other codes open the login view with a failure dialog.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.database.UserDao;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class SavedAccountLoginCallback implements ResponseCallback {

	final AFLogin activity;
	private final String account;
	private final String password;

	SavedAccountLoginCallback(AFLogin activity, String name, String password) {
		this.activity = activity;
		this.account = name;
		this.password = password;
	}

	@Override
	public void onStart() {
		Logger.info(activity.getClassName(), "开始登录");
	}

	@Override
	public void onSuccess(String url, String body) {
		// Logged before the body is checked, so this success line also appears for error codes.
		Logger.info(activity.getClassName(), "登录成功");
		if (activity.changingAccount) {
			/**
			 * 如果是执行切换账号操作过程中，登录回调结果不需要处理
			 */
		} else {
			try {
				JSONObject jsonObject = new JSONObject(body);
				// getInt and getString throw when a key is missing, which routes to the catch and
				// then onFailure.
				int resultCode = jsonObject
						.getInt(ResponseKeys.returnCodeKey);
				String msg = jsonObject.getString(ResponseKeys.msgKey);
				if (resultCode == 23) {
					UserInfo info = UserInfo.newUserInfoWithJson(msg);
					if (info != null) {
						ZenvoNoPaySDK.setUserInfo(info);
						// 保存最近登录用户
						UserDao.getInstance(activity.getActivity())
								.saveUser(
										new UserInfo(activity.uid,
												activity.password));
						if (activity.loginCallback != null) {
							activity.loginCallback.onLoginSuccess(info.uid,
									info.uuid, info.ucid);
						}
						activity.finish();
					} else {
						onFailure(url, "");
					}
				} else {
					if (resultCode == 1) {
						Logger.info(activity.getClassName(), "网络有问题");
						// With state at 0, the first two code-1 replies resend through
						// requestLogin, leaving state at 1 then 2; the third shows the network
						// toast and resets it to 0.
						if (activity.state == 2) {
							// The login view is opened only if the activity has not already shown
							// it.
							if (!activity.loginDialogShown) {
								activity.showLoginView();
							}
							activity.showToast("网络连接错误,请检查您的网络");
							activity.state = 0;
						} else {
							activity.requestLogin(account, password);
							activity.state += 1;
						}
					} else {
						if (!activity.loginDialogShown) {
							activity.showLoginView();
						}
						activity.showLoginFailDialog("操作失败：" + msg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				onFailure(url, "");
			}
		}
	}

	@Override
	public void onFailure(String url, String body) {
		Logger.info(activity.getClassName(), "登录失败");
		if (activity.changingAccount) {
			/**
			 * 如果是执行切换账号操作过程中，登录回调结果不需要处理
			 */
		} else {
			if (activity.loginCallback != null) {
				activity.loginCallback.onLoginFailure();
			}
		}
	}
}
