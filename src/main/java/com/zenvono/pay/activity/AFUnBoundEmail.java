/*
 * Runs the unbinding of the account's email or phone. The address field is filled from the current
 * user and locked, the user asks for a verification code, then submits the code to the unbind
 * endpoint. The "way" intent extra picks phone or email: createContentView uses it for the prefill
 * and hints, and onViewClicked uses it to choose the format check. A new-username field stays
 * visible only when the account's uid equals its email, and its value then goes with the unbind
 * request. SendCodeTimer is created in createContentView and cancelled in onDestroy.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.HttpRequest;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.util.AppUtil;
import com.zenvono.pay.util.DisplayUtil;
import com.zenvono.pay.util.Logger;
import com.zenvono.pay.util.ResourceUtil;

import java.util.HashMap;

/**
 * 邮箱解绑
 */
public class AFUnBoundEmail extends BaseActivity {

	 EditText etEmail, etCode;
	  Button btnGetCode, btnBind;
	  private TextView tvHint;
	  private EditText etUsername;

	  ProgressDialog progressDialog;
	  SendCodeTimer codeTimer;

	  String inputValue = ""; // 绑定邮箱就是邮箱，手机就是手机号码
	  String pendingValue = "";

	  /**
	   * Read from the SDK when the activity is constructed; createContentView and both requests
	   * use it.
	   */
	  UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();

	  static int defaultCode = 8;

	  /**
	   * Set in createContentView before the click listeners are attached, so it is always assigned
	   * by the time onViewClicked runs.
	   */
	  String way;

	  @Override
	  public final void onViewClicked(View view) { 
	      // Submit checks run in order: the address must match the format that way selects, then
	      // the code must be non-empty, then, only when the username field is visible, the new uid
	      // must be 6 to 20 characters. When that field is hidden, newUid stays empty and is sent
	      // empty.
	      if (btnBind == view) {
	        inputValue = etEmail.getText().toString().trim();
	        if (TextUtils.isEmpty(inputValue)) return;
	        if (way.endsWith("phone")) {
	    		if (!AppUtil.isPhone(inputValue)) {
	  	          showToast("请输入正确的手机号");
	  	          return;
	  		}
	    	}else{
	    		if (!AppUtil.isEmail(inputValue)) {
	  	          showToast("请输入正确的邮箱地址");
	  	          return;
	  	        }
	    	}
	        String code = etCode.getText().toString().trim();
	        if (TextUtils.isEmpty(code)) {
	          showToast("请输入验证码");
	          return;
	        }
	        //验证新用户名
			String newUid = "";
			// Visibility stands for the uid-equals-email case decided in createContentView, so the
			// check needs no second look at userInfo.
			if (etUsername.getVisibility() == View.VISIBLE) {
				newUid = etUsername.getText().toString().trim();
				if (TextUtils.isEmpty(newUid)) {
					showToast("请输入新用户名");
					return;
				} 
				if (newUid.length()<6||newUid.length()>20) {
					 showToast("用户名为长度6到20位数字或字母组合");
			          return;
				}
			}
	        HttpRequest request = new HttpRequest();
	        String url = RequestParams.buildUrl("uc/unbind/email");
	        // The callback also receives newUid, the same value sent to the server.
	        EmailUnbindCallback callback = new EmailUnbindCallback(this,newUid);
	        HashMap<String, String> params = RequestParams.phoneChangeParams(inputValue, code, newUid, userInfo);
	        request.sendRequest(this, url, callback, params);
	      } else if (btnGetCode == view) {
	        // Asking for a code uses the same format check but needs no code or username; the
	        // address and user go to uc/authCode3.
	        inputValue = etEmail.getText().toString().trim();
	        if (TextUtils.isEmpty(inputValue)) return;
	        if (way.endsWith("phone")) {
	    		if (!AppUtil.isPhone(inputValue)) {
	  	          showToast("请输入正确的手机号");
	  	          return;
	  		}
	    	}else{
	    		if (!AppUtil.isEmail(inputValue)) {
	  	          showToast("请输入正确的邮箱地址");
	  	          return;
	  	        }
	    	}
	        HttpRequest request = new HttpRequest();
	        String url = RequestParams.buildUrl("uc/authCode3");
	        EmailCodeCallback callback = new EmailCodeCallback(this);
	        HashMap<String, String> params = RequestParams.phoneParams(inputValue, userInfo);
	        request.sendRequest(this, url, callback, params);
	      }
	    }


	  @Override
	  protected void onDestroy() {
	    super.onDestroy();
	    // Cancelling stops further ticks from changing btnGetCode after the screen is destroyed.
	    codeTimer.cancel();// 关闭定时器
	  }

	  /**
	   * 定时器的界面显示<br>
	   * 60秒倒计时，每秒刷新一次
	   */
	   final class SendCodeTimer extends CountDownTimer {

	  	public SendCodeTimer() {
	  	    // The total is 60000 ms with a tick every 1000 ms, giving about sixty updates.
	  	    super(60000, 1000);
	  	}

	  	@Override
	  	public final void onFinish() {
		  // Restores the button's label, clickability and active color once the countdown ends.
		  btnGetCode.setText("获取验证码");
		  btnGetCode.setClickable(true);
		  btnGetCode.setBackgroundColor(Color.parseColor("#39C5A9"));
	  	}

	  	@Override
	  	public final void onTick(long arg) {
	  		// Clickability is set on every tick, so the button stays blocked for the whole
	  		// countdown.
	  		btnGetCode.setClickable(false);
	  		// arg is the milliseconds left, and integer division shows whole seconds; for example,
	  		// 59400 shows "59s".
	  		btnGetCode.setText("重新发送(" + arg / 1000 + "s)");
	  		btnGetCode.setBackgroundColor(Color.parseColor("#BBC2CA"));   // 设置灰色
	  	}

	  }

	   
	  @Override
	  public final String getPageTitle() {
		return "解绑邮箱";
	  }

	  @Override
	  public final View createContentView() {
		Intent i = getIntent();
	    way = i.getStringExtra("way");
	    Logger.info("AFBoundEmail", "way:" + way);

	    View view = View.inflate(this, ResourceUtil.getLayoutId(this, "anfan_unbound_email"), null);

		etEmail = (EditText) view.findViewById(ResourceUtil.getIdId(this, "et_email"));
	    etCode = (EditText) view.findViewById(ResourceUtil.getIdId(this, "et_code"));
	    btnGetCode = (Button) view.findViewById(ResourceUtil.getIdId(this, "anfan_btn_getcode"));
	    btnBind = (Button) view.findViewById(ResourceUtil.getIdId(this, "anfan_bound_phone_boundbtn"));

	    tvHint = (TextView)findViewByName(view, "tv_hint");
	    etUsername = (EditText) findViewByName(view, "et_user");

	   // Only the exact value "phone" fills in the phone number; every other value fills in the
	   // email. In both cases the field is locked, so the checks in onViewClicked run on the
	   // prefilled value.
	   if (way.equals("phone")) {
		 etEmail.setText(userInfo.getPhoneNum());
		 etEmail.setEnabled(false);
		 etEmail.setHint("手机");
		 etCode.setHint("手机收到的验证码");
	    } else {
	      Logger.info("AFBoundEmail", "way:" + way);
	      etEmail.setText(userInfo.getEmail());
	      etEmail.setEnabled(false);
	      etEmail.setHint("邮箱");
		  etCode.setHint("邮箱收到的验证码");
	    }
	  
	   	// Hint and username field stay only when uid equals email; otherwise both go away and
	   	// line_one gets a 20 dp top margin, converted to pixels, in place of the hint.
	   	if (!userInfo.getUid().equals(userInfo.getEmail())) {
		   	tvHint.setVisibility(View.GONE);
		   	View lineOne = findViewByName(view, "line_one");
		   	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) lineOne.getLayoutParams();
		   	lp.setMargins(0, DisplayUtil.dpToPx(this, 20), 0, 0);
		   	lineOne.setLayoutParams(lp);
		   
		   	etUsername.setVisibility(View.GONE);
		   	findViewByName(view, "line_two").setVisibility(View.GONE);
	    }
	      
	   
	   progressDialog = new ProgressDialog(this);
	   progressDialog.setMessage("提交中...");
	   // An outside touch can dismiss this dialog, and no cancel listener is attached here.
	   progressDialog.setCanceledOnTouchOutside(true);

	   btnGetCode.setOnClickListener(this);
	   btnBind.setOnClickListener(this);
	      
	   codeTimer = new SendCodeTimer();

	   return view;
	 }
}
