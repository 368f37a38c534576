package com.zentero.qcoinpay.main;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.zentero.framework.http.RequestManager;
import com.zentero.qcoinpay.PageControl;
import com.zentero.qcoinpay.QcoinBaseResponseHandler;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.page.BindPhoneRequest;
import com.zentero.qcoinpay.payview.pages.BindMobileSmsPage;
import com.zentero.qcoinpay.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 绑定手机第二步：短信验证码。extras同BindMobileAct，另有mobile。
 * 绑定成功后广播到 包名+action（bind_state 1, mobile）并以RESULT_OK结束
 */
public class BindMobileSmsAct extends Activity
{
  public String bindSmsLabel;
  public boolean isReset;
  private String mobile;
  private boolean sendSmsSuccess;
  private ProgressDialog progressDialog;
  private PageControl pages;
  private BindMobileSmsPage page;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    bindSmsLabel = getIntent().getStringExtra("bind_sms_label");
    mobile = getIntent().getStringExtra("mobile");
    pages = PageControl.get(this);
    setContentView(pages.getContainer());
    String masked = mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    page = new BindMobileSmsPage(this, this, mobile, masked);
    pages.pushPage(page);
  }

  private String qid()
  {
    return getIntent().getStringExtra("qid");
  }

  public void setSendSmsSuccessFlag(boolean success)
  {
    sendSmsSuccess = success;
  }

  public void showProgressDialog(String message)
  {
    dismissProgressDialog();
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(message);
    progressDialog.show();
  }

  public void dismissProgressDialog()
  {
    if (progressDialog != null)
    {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  public String getNoCardErrorMsg(int errorCode)
  {
    return StringResources.getString(StringKey.get_validatecode_failed) + "(" + errorCode + ")";
  }

  public void noCardErrorHandler(int errorCode, String errorMessage)
  {
    ToastUtil.show(this, TextUtils.isEmpty(errorMessage) ? getNoCardErrorMsg(errorCode) : errorMessage);
  }

  /** sends the code; the page's SMS controller hears how it went */
  public void sendSmsCode(String phone)
  {
    Intent in = getIntent();
    new BindPhoneRequest(this, new QcoinBaseResponseHandler()
    {
      @Override
      public void onSuccessed(JSONObject data)
      {
        dismissProgressDialog();
        ToastUtil.show(BindMobileSmsAct.this, StringResources.getString(StringKey.sended_note));
      }

      @Override
      public void onFailed(String errcode, String ucErrcode, String errInfo)
      {
        sendSmsSuccess = false;
        dismissProgressDialog();
        page.cancelSmsCode();
        if ("1013".equals(errcode))
        {
          ToastUtil.show(BindMobileSmsAct.this, StringResources.getString(StringKey.bind_phone_getting_way_frequently));
        }
        else
        {
          noCardErrorHandler(!TextUtils.isEmpty(errcode) && TextUtils.isDigitsOnly(errcode) ? Integer.parseInt(errcode) : 0, errInfo);
        }
      }

      @Override
      public void onNetWorkError(int statusCode, String errorString)
      {
        sendSmsSuccess = false;
        dismissProgressDialog();
        ToastUtil.show(BindMobileSmsAct.this, StringResources.getString(StringKey.get_validatecode_failed));
      }
    }).sendCode(qid(), in.getStringExtra("q"), in.getStringExtra("t"), phone);
  }

  public void onNextClick(String code)
  {
    Intent in = getIntent();
    new BindPhoneRequest(this, new QcoinBaseResponseHandler()
    {
      @Override
      public void onSuccessed(JSONObject data)
      {
        Intent result = new Intent().putExtra("bind_state", 1).putExtra("mobile", mobile);
        String action = getIntent().getStringExtra("action");
        if (!TextUtils.isEmpty(action))
        {
          sendBroadcast(new Intent(result).setAction(getPackageName() + action));
        }
        setResult(RESULT_OK, result);
        finish();
      }

      @Override
      public void onFailed(String errcode, String ucErrcode, String errInfo)
      {
        ToastUtil.show(BindMobileSmsAct.this, errInfo);
      }

      @Override
      public void onNetWorkError(int statusCode, String errorString)
      {
        ToastUtil.show(BindMobileSmsAct.this, "网络环境不通");
      }
    }).bindPhone(qid(), in.getStringExtra("q"), in.getStringExtra("t"), mobile, code);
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
  public void onBackPressed()
  {
    handleExit();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    page.onConfigurationChanged(newConfig);
  }

  @Override
  protected void onPause()
  {
    page.pauseSmsTimer();
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    page.resumeSmsTimer();
  }

  @Override
  protected void onDestroy()
  {
    dismissProgressDialog();
    page.onDestroy();
    RequestManager.cancelAll(this);
    super.onDestroy();
  }
}
