package com.zenvono.pay.activity;

import android.app.ProgressDialog;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.HttpRequest;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.util.AppUtil;

/**
 * 绑定邮箱：获取邮箱验证码，再提交绑定
 */
public class AFBoundEmail extends BaseActivity {

	// 绑定成功的结果码(与AFBoundPhone.bindType不同)
	static int bindType = 2;

	EditText emailEdit, codeEdit;
	Button getCodeButton, submitButton;
	ProgressDialog progressDialog;
	CountDownTimer countDownTimer;

	UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();
	String email = "";

	@Override
	protected final void onViewClicked(View view) {
		email = emailEdit.getText().toString().trim();
		if (!AppUtil.isEmail(email)) {
			showToast("请输入正确的邮箱地址");
		} else if (view == getCodeButton) {
			new HttpRequest().sendRequest(this, RequestParams.buildUrl("uc/authCode"),
					new BoundEmailListener(this), RequestParams.phoneParams(email, userInfo));
		} else if (view == submitButton) {
			String code = codeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				showToast("请输入验证码");
				return;
			}
			new HttpRequest().sendRequest(this, RequestParams.buildUrl("uc/bind/email"),
					new BoundEmailCallback(this), RequestParams.phoneAuthParams(email, code, userInfo));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		countDownTimer.cancel();
	}

	@Override
	public final String getPageTitle() {
		return "绑定邮箱";
	}

	@Override
	public final View createContentView() {
		View view = inflateLayout("anfan_bound_email");
		emailEdit = (EditText) findViewByName(view, "et_email");
		codeEdit = (EditText) findViewByName(view, "et_code");
		getCodeButton = (Button) findViewByName(view, "anfan_btn_getcode");
		submitButton = (Button) findViewByName(view, "anfan_bound_phone_boundbtn");
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("提交中...");
		progressDialog.setCanceledOnTouchOutside(true);
		countDownTimer = new AFBoundPhone.CodeTimer(getCodeButton);
		return view;
	}
}
