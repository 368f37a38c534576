/*
 * Lets a user reset a forgotten password by phone or email. One button asks for a verification
 * code for the entered account, and the other submits the account, code and new password to the
 * reset endpoint. Both click paths first copy the account field into phoneNumber, and both request
 * builders read that shared field, so it must be set before getAuthCode or getPassParams runs. A
 * 60-second countdown timer disables and relabels the code button on each tick and restores it on
 * finish. The launching intent's action picks between a full-page layout and a dialog layout.
 */
package com.zenvono.pay.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenvono.pay.AppConfig;
import com.zenvono.pay.net.HttpRequest;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 忘记密码界面
 */
public class AFMissPass extends BaseActivity {

	Button findPassButton;
	ProgressDialog progressDialog;
	EditText accountEdit, codeEdit, pwdEdit;
	Button getCodeButton;// 获取短信验证码
	CodeCountDownTimer codeTimer; // 短信验证码计时器
	private TextView loginText, serviceQqText;
	/**
	 * Account as last read from the input; it stays empty until a button is clicked, and both
	 * requests send it as phoneNumber.
	 */
	private String phoneNumber = "";

	@Override
	public String getPageTitle() {
		return "忘记密码";
	}

	@Override
	public View createContentView() {
		View loginView = null;
		final Intent intent = getIntent();
		// An action equal to AFManager's simple class name selects the full-page layout. Any other
		// action, including none, gets the compact dialog layout, which has its own login link and
		// support line.
		if (AFManager.class.getSimpleName().equals(intent.getAction())) {
			loginView = inflateLayout("anfan_findpass");
		} else {
			adjustDialogSize();
			setTitleVisible(false);
			loginView = inflateLayout("anfan_dialog_findpass");
			//登录按钮
			loginText = (TextView) findViewByName(loginView, "tv_login");
			loginText.setOnClickListener(this);
			serviceQqText = (TextView) findViewByName(loginView, "tv_service_qq");
			serviceQqText.setText("客服QQ:" + AppConfig.getServiceQq());
			
		}

		findPassButton = (Button) findViewByName(loginView,
				"anfan_findpass_findbtn");
		getCodeButton = (Button) findViewByName(loginView,
				"anfan_btn_getcode");
		
		accountEdit = (EditText) findViewByName(loginView, "et_user");
		codeEdit=(EditText) findViewByName(loginView, "et_code");
		pwdEdit=(EditText) findViewByName(loginView, "et_pwd");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("提交中...");
		progressDialog.setCanceledOnTouchOutside(true);
		findPassButton.setOnClickListener(this );
		getCodeButton.setOnClickListener(this);
		// Created here so onDestroy always has a timer to cancel, even if the code button was
		// never pressed.
		codeTimer=new CodeCountDownTimer();
		return loginView;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        // Cancelling stops any pending ticks from touching getCodeButton after the activity is
        // gone.
        codeTimer.cancel();
	}
	
	@Override
	protected final void onViewClicked(View view) {
		if(view == findPassButton){//点击提交按钮
			// The account is not trimmed, unlike the code and password, so surrounding spaces
			// reach validation exactly as typed.
			phoneNumber = accountEdit.getText().toString();
			final String code=codeEdit.getText().toString().trim();
			final String pwd=pwdEdit.getText().toString().trim();
			if (checkInput(code,pwd)) {
				final HttpRequest httpRequest = new HttpRequest();
				final String url = RequestParams.buildUrl("uc/phone/ResetPwd");
				httpRequest.sendRequest(this, url,
						new ResetPassCallback(this), getPassParams(code,pwd));
			}

		}else if(view == getCodeButton){
			phoneNumber = accountEdit.getText().toString();
			// An empty account is rejected with no message; a non-empty but invalid one gets a
			// toast from checkForGetAuthcode.
			if (!TextUtils.isEmpty(phoneNumber) && checkForGetAuthcode(phoneNumber)) {
				// 新建短信验证码计时器
				codeTimer = new CodeCountDownTimer();
				getAuthCode();
			}
		}else if(this.loginText== view){
			// Only the dialog layout assigns loginText; in the full-page layout it stays null, so
			// this branch cannot match a clicked view.
			finish();
		}
	}

	private Map<String, String> getPassParams(String code,String pwd) {
		final Map<String, String> params=new HashMap<String, String>();
		params.put("phoneNumber", phoneNumber);
		params.put("pwd", pwd);
		params.put("authCode", code);
		return params;
	}
	
	//发起获取短信authCode
		private void getAuthCode(){
			final HttpRequest httpRequest = new HttpRequest();
			final String url = RequestParams.buildUrl("uc/authCode2");
			final Map<String, String> params = new HashMap<String, String>();
			params.put("phoneNumber", phoneNumber);
			httpRequest.sendRequest(this, url,
					new AuthCodeCallback(this), params);
		}

	//校验手机号码、验证码和密码（手机号不正确时不提示）
	private boolean checkInput(String code,String pwd) {
		if (!AppUtil.isPhoneOrEmail(phoneNumber)) {
			return false;
		} else if(TextUtils.isEmpty(code)){
			showToast("请输入验证码");
			return false;
		}
		else if(pwd.length()<6){
			showToast("密码不能少于6位");
			return false;
		}
		return true;
	}
	
	//校验手机号是否正确
	private boolean checkForGetAuthcode(String phone){
		if(!AppUtil.isPhoneOrEmail(phone)){
			showToast("请输入正确的手机号或邮箱地址");
			return false;
		}
		return true;
	}
	//短信验证码计时器
	final class CodeCountDownTimer extends CountDownTimer {
		public CodeCountDownTimer() {
			// 60 000 ms in total with a tick every 1 000 ms, so the label counts down from about
			// 60s.
			super(60 * 1000, 1000);
		}

		@Override
		public void onFinish() {
			getCodeButton.setText("获取验证码");
			getCodeButton.setClickable(true);
			getCodeButton.setBackgroundColor(Color.parseColor("#39C5A9"));
			codeTimer.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			getCodeButton.setClickable(false);
			// Integer division floors the remaining time, so 59 500 ms shows as 59s.
			getCodeButton.setText("重新发送(" + millisUntilFinished
					/ 1000 + "s)");
			getCodeButton.setBackgroundColor(Color.parseColor("#BBC2CA"));
		}

	}

}
