/*
 * Shows the sign-up form and turns a tap into one of three requests: account registration, phone
 * registration, or a quick-register lookup. createContentView inflates the layout, builds the
 * progress dialog and makes this activity the click listener of the register button and both
 * links. onViewClicked then compares the tapped view with those fields to choose the action. Name
 * and password checks run first, so bad input only shows a toast and sends nothing. Each reply
 * goes to a callback object built with this activity.
 */
package com.zenvono.pay.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.net.HttpRequest;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.util.AppUtil;
import com.zenvono.pay.util.Logger;

import java.util.HashMap;

/**
 * 注册界面
 */
public class AFRegister extends BaseActivity {

	private static String registerPhoneUrl = "uc/phone/register"; // 手机注册
	private static String registerUrl = "uc/register";
	EditText etUsername, etPassword;
  Button btnRegister;
  TextView tvLogin, tvQuickReg;

  ProgressDialog progressDialog;

  String pendingUid = "";
  String pendingEmail = "";
  public static int modeEmail = 5;
  public static int modePhone = 6;

  int state = 1;

  /**
   * Checks run in a fixed order: empty fields, then the trimmed name's length, then the trimmed
   * password's length. For example, the name "abc" stops at the name-length toast whatever the
   * password is.
   */
  @Override
    public final void onViewClicked(View view) {
    if (btnRegister == view) {  // 注册界面
      String uid = etUsername.getText().toString().trim();
      String pwd = etPassword.getText().toString().trim();      
      
      if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(pwd)) {
		showToast("请输入用户名或密码");
		return;
	} 
      
      if(uid.length()<6||uid.length()>20){
		showToast("用户名长度在6-20位之间");
		return;
	  }
      
      if(pwd.length()<6||pwd.length()>20){
		showToast("密码长度在6-20位之间");
		return;
	  }
      
      // A name that looks like an email and a name of no known shape both go through doRegister to
      // registerUrl. Only a phone-shaped name uses registerPhoneUrl, and its callback receives
      // just the activity, not the credentials.
      if (AppUtil.isEmail(uid)) {
		doRegister(uid, pwd);
      }else if (AppUtil.isPhone(uid)) {
		HttpRequest httpRequest = new HttpRequest();
		String url = RequestParams.buildUrl(registerPhoneUrl);
		RegisterCallback callback = new RegisterCallback(AFRegister.this);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		params.put("pwd", pwd);
		// rnd is read from the SDK at send time, in the same way as in doRegister.
		params.put("rnd", ZenvoNoPaySDK.getRnd());
		httpRequest.sendRequest(this, url, callback, params);
	  }else {
		doRegister(uid, pwd);
	  }
	}else if (tvLogin == view) {
      // The login link only finishes this screen, so the activity below it in the back stack comes
      // back into view.
      Logger.info(getClass().getSimpleName(), "不可见");
		finish();
	 }else if (tvQuickReg == view) {
	      HashMap<String, String> params = new HashMap<String, String>();
	      // The quick-register request carries only the current time in epoch milliseconds as
	      // "time"; GenerateAccountCallback handles the reply.
	      long currentTime = System.currentTimeMillis();
	      params.put("time", String.valueOf(currentTime));
	      HttpRequest request = new HttpRequest();
	      String url = RequestParams.buildUrl("uc/quick/show");
	      GenerateAccountCallback callback = new GenerateAccountCallback(this);
	      request.sendRequest(this, url, callback, params);
		 }
    }

  @Override
    public final String getPageTitle() {
      return "注册为正式账号";
    }

  @Override
  protected void onResume() {
	    super.onResume();

	    Logger.info(getClass().getSimpleName(), "可见");
	    
	    setVisible(true);
	    
	}

  @Override
    public final View createContentView() {
      adjustDialogSize();  	  
  	  
      Intent i = getIntent(); 
      // The flag defaults to false when the extra is absent. When it is true, the base title bar
      // is shown and the game button hidden, and further down the layout's own title and bottom
      // links are hidden, so only one title shows.
      boolean showtitle = i.getBooleanExtra("show_title", false);
	  if (showtitle) {
		setTitleVisible(true);
		hideGameButton();
	  }else {
		setTitleVisible(false);
	  }

      View view = inflateLayout("anfan_dialog_regist");

      progressDialog = new ProgressDialog(this);
      progressDialog.setMessage("提交中...");
      progressDialog.setCanceledOnTouchOutside(false);
      // The back key can cancel the dialog but an outside touch cannot; cancelling runs
      // RegisterCancelListener.
      progressDialog.setCancelable(true);
      

      TextView tvTitle = (TextView)findViewByName(view, "tv_title");

      if (showtitle) {
		  tvTitle.setVisibility(View.GONE); 
	  }

	  etUsername = (EditText) findViewByName(view, "et_name");
      etPassword = (EditText) findViewByName(view, "et_pwd");

      btnRegister = (Button) findViewByName(view, "anfan_regist_email_regisbtn");

      progressDialog.setOnCancelListener(new RegisterCancelListener(this)); 

      LinearLayout ll_bottom = (LinearLayout)findViewByName(view, "ll_bottom");
      tvLogin= (TextView)findViewByName(view, "af_login");
      tvQuickReg= (TextView)findViewByName(view, "af_tv_quick_reg");
	  if(showtitle){
		ll_bottom.setVisibility(View.GONE);
	  }
  	  

      // 加事件
      btnRegister.setOnClickListener(AFRegister.this);
      tvLogin.setOnClickListener(AFRegister.this);
      tvQuickReg.setOnClickListener(AFRegister.this);
      
      return view;
    }

  /**
   * Used for every name that is not phone-shaped. Unlike the phone path, the callback keeps uid
   * and pwd along with the activity.
   */
  private void doRegister(String uid, String pwd) {
      HttpRequest httpRequest = new HttpRequest();
      String url = RequestParams.buildUrl(registerUrl);
      RegisterWithAccountCallback callback = new RegisterWithAccountCallback(AFRegister.this, uid, pwd);
      HashMap<String, String> params = new HashMap<String, String>();
      params.put("uid", uid);
      params.put("pwd", pwd);
      params.put("rnd", ZenvoNoPaySDK.getRnd());
      httpRequest.sendRequest(AFRegister.this, url, callback, params);
    }

  @Override
    protected void onDestroy() {
      super.onDestroy();
    }

}
