package com.zenvono.pay.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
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
 * 绑定手机：获取验证码，再提交绑定
 */
public class AFBoundPhone extends BaseActivity {

	// 绑定成功的结果码(与AFBoundEmail.bindType不同)
	static int bindType = 1;

	EditText phoneEdit, codeEdit;
	Button getCodeButton, submitButton;
	ProgressDialog progressDialog;
	CountDownTimer countDownTimer;

	UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();
	String phone = "";

	@Override
	protected final void onViewClicked(View view) {
		phone = phoneEdit.getText().toString().trim();
		if (!AppUtil.isPhone(phone)) {
			showToast("请输入正确的手机号");
		} else if (view == getCodeButton) {
			new HttpRequest().sendRequest(this, RequestParams.buildUrl("uc/authCode"),
					new SendCodeCallback(this), RequestParams.phoneParams(phone, userInfo));
		} else if (view == submitButton) {
			String code = codeEdit.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				showToast("请输入验证码");
				return;
			}
			new HttpRequest().sendRequest(this, RequestParams.buildUrl("uc/bind/phone"),
					new BindPhoneCallback(this), RequestParams.phoneAuthParams(phone, code, userInfo));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		countDownTimer.cancel();
	}

	@Override
	public final String getPageTitle() {
		return "绑定手机";
	}

	@Override
	public final View createContentView() {
		View view = inflateLayout("anfan_bound_phone");
		phoneEdit = (EditText) findViewByName(view, "et_phone");
		codeEdit = (EditText) findViewByName(view, "et_code");
		getCodeButton = (Button) findViewByName(view, "anfan_btn_getcode");
		submitButton = (Button) findViewByName(view, "anfan_bound_phone_boundbtn");
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("提交中...");
		progressDialog.setCanceledOnTouchOutside(true);
		countDownTimer = new CodeTimer(getCodeButton);
		return view;
	}

	/**
	 * 验证码倒计时：60秒内不能重发
	 */
	static final class CodeTimer extends CountDownTimer {
		private final Button button;

		CodeTimer(Button button) {
			super(60000, 1000);
			this.button = button;
		}

		@Override
		public void onFinish() {
			button.setText("获取验证码");
			button.setClickable(true);
			button.setBackgroundColor(Color.parseColor("#39C5A9"));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			button.setClickable(false);
			button.setText("重新发送(" + millisUntilFinished / 1000 + "s)");
			button.setBackgroundColor(Color.parseColor("#BBC2CA"));
		}
	}
}
