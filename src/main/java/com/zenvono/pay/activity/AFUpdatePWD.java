/*
 * Change-password form. On submit it trims the three inputs and checks them locally, showing a
 * toast for each failure. Only when every check passes does it post the user's ids with the old
 * and new passwords to the change-password endpoint, handing the new password to the callback.
 */
package com.zenvono.pay.activity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.HttpRequest;
import com.zenvono.pay.net.RequestParams;

import java.util.HashMap;

public class AFUpdatePWD extends BaseActivity {
	// 修改密码
	private final String changePwdUrl = "uc/changePwd";

	Button submitButton;
	EditText oldPwdInput;
	EditText newPwdInput;
	EditText confirmPwdInput;

	// sdk登录用户信息
	UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();

	// 加载动画
	ProgressDialog progressDialog;

	@Override
	public final void onViewClicked(View v) {
		if (v == submitButton) {
			String oldPass = oldPwdInput.getText().toString().trim();
			String newPass = newPwdInput.getText().toString().trim();
			String newConfirmPass = confirmPwdInput.getText().toString().trim();

			// Any empty field does nothing and shows no message. A new password "abc12" shows the
			// too-short toast. New "abcdef" with confirm "abcdeg" shows the mismatch toast. New
			// and confirm both equal to the old password show the same-as-old toast. The old
			// password's length is never checked.
			boolean flag = false;
			if (TextUtils.isEmpty(oldPass) || TextUtils.isEmpty(newPass)
					|| TextUtils.isEmpty(newConfirmPass)) {
				// 有输入为空时不做处理
			} else if (newPass.length() >= 6 && newConfirmPass.length() >= 6) {
				if (!newPass.equals(newConfirmPass)) {
					Toast.makeText(this, "两次新密码不一致，请重新输入", Toast.LENGTH_SHORT).show();
				} else if (newPass.equals(oldPass)
						&& newConfirmPass.equals(oldPass)) {
					// At this point newPass already equals newConfirmPass, so the case reduces to
					// the new password matching the old one.
					Toast.makeText(this, "新密码不能与原密码一致，请重新输入", Toast.LENGTH_SHORT).show();
				} else {
					flag = true;
				}
			} else {
				Toast.makeText(this, "密码不能少于6位", Toast.LENGTH_SHORT).show();
			}

			if (flag) {
				HttpRequest r = new HttpRequest();

				String url = RequestParams.buildUrl(changePwdUrl);
				UpdatePwdCallback callback = new UpdatePwdCallback(
						this, newPass);
				
				String uc = userInfo.getUid();
				String ucid = userInfo.getUcid();
				String uuid = userInfo.getUuid();

				HashMap<String, String> params = new HashMap<String, String>();
				params.put("uid", uc);
				params.put("ucid", ucid);
				params.put("uuid", uuid);
				params.put("newpwd", newPass);
				params.put("oldpwd", oldPass);
				
				r.sendRequest(this, url, callback, params);
			}
		}
	}

	@Override
	public final String getPageTitle() {
		return "修改密码";
	}

	@Override
	public final View createContentView() {
		View view = inflateLayout("anfan_updatepass");

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("提交中...");
		progressDialog.setCanceledOnTouchOutside(true);

		submitButton = (Button) findViewByName(view, "anfan_uppass_updatebtn");
		oldPwdInput = (EditText) findViewByName(view, "et_pwd");
		newPwdInput = (EditText) findViewByName(view, "et_pwd2");
		confirmPwdInput = (EditText) findViewByName(view, "et_pwd3");

		submitButton.setOnClickListener(this);

		return view;
	}
}
