package com.zentero.qcoinpay.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.zentero.framework.http.RequestManager;
import com.zentero.qcoinpay.PageControl;
import com.zentero.qcoinpay.QcoinBaseResponseHandler;
import com.zentero.qcoinpay.QcoinUtil;
import com.zentero.qcoinpay.page.BindPhoneRequest;
import com.zentero.qcoinpay.payview.pages.BindMobilePage;
import com.zentero.qcoinpay.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 绑定手机第一步：输入号码。extras: qid, q, t（登录cookie）、action、bind_label、bind_sms_label。
 * 号码可以绑定时转到验证码页（BindMobileSmsAct），其结果原样带回（在那里返回也就此结束）
 */
public class BindMobileAct extends Activity
{
  public String bindLabel;
  private PageControl pages;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    QcoinUtil.installCrashHandler(this);
    bindLabel = getIntent().getStringExtra("bind_label");
    pages = PageControl.get(this);
    setContentView(pages.getContainer());
    pages.pushPage(new BindMobilePage(this, this));
  }

  public void checkAccountExist(final String phone)
  {
    final Intent in = getIntent();
    new BindPhoneRequest(this, new QcoinBaseResponseHandler()
    {
      @Override
      public void onSuccessed(JSONObject data)
      {
        Intent next = new Intent(in).setClass(BindMobileAct.this, BindMobileSmsAct.class);
        next.putExtra("mobile", phone);
        startActivityForResult(next, 1);
      }

      @Override
      public void onFailed(String errcode, String ucErrcode, String errInfo)
      {
        ToastUtil.show(BindMobileAct.this, errInfo);
      }

      @Override
      public void onNetWorkError(int statusCode, String errorString)
      {
        ToastUtil.show(BindMobileAct.this, "网络环境不通");
      }
    }).checkPhone(in.getStringExtra("qid"), in.getStringExtra("q"), in.getStringExtra("t"), phone);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1)
    {
      setResult(resultCode, data);
      finish();
    }
  }

  public void goBack()
  {
    handleExit();
  }

  public void handleExit()
  {
    String action = getIntent().getStringExtra("action");
    if (!TextUtils.isEmpty(action))
    {
      sendBroadcast(new Intent(getPackageName() + action).putExtra("bind_state", 0));
    }
    setResult(RESULT_CANCELED);
    finish();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    pages.getTopPage().onConfigurationChanged(newConfig);
  }

  @Override
  public void onBackPressed()
  {
    handleExit();
  }

  @Override
  protected void onDestroy()
  {
    RequestManager.cancelAll(this);
    super.onDestroy();
  }
}
