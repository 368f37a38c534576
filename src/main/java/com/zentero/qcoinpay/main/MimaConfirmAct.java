package com.zentero.qcoinpay.main;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewGroup;

import com.qihoo.safepay.keyboard.TokenKeyboardView;
import com.zentero.framework.http.RequestManager;
import com.zentero.qcoinpay.PageControl;
import com.zentero.qcoinpay.QcoinBaseResponseHandler;
import com.zentero.qcoinpay.QcoinUtil;
import com.zentero.qcoinpay.host.PageHost;
import com.zentero.qcoinpay.page.MobilePwdRequest;
import com.zentero.qcoinpay.payview.pages.MimaConfirmPage;
import com.zentero.qcoinpay.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 用手机支付密码验证身份：extras qid, q, t。通过后以RESULT_OK结束，extra token为凭证（修改、找回密码时用）
 */
public class MimaConfirmAct extends Activity implements PageHost
{
  private PageControl pages;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    QcoinUtil.installCrashHandler(this);
    pages = PageControl.get(this);
    setContentView(pages.getContainer());
    pages.pushPage(new MimaConfirmPage(this, this, this));
  }

  /** the PIN typed in full: the server checks it and gives the token */
  public void getToken(final TokenKeyboardView keyboardView)
  {
    Intent in = getIntent();
    new MobilePwdRequest(this, new QcoinBaseResponseHandler()
    {
      @Override
      public void onSuccessed(JSONObject data)
      {
        setResult(RESULT_OK, new Intent().putExtra("token", data.optString("token")));
        finish();
      }

      @Override
      public void onFailed(String errcode, String ucErrcode, String errInfo)
      {
        keyboardView.reset();
        ToastUtil.show(MimaConfirmAct.this, errInfo);
      }

      @Override
      public void onNetWorkError(int statusCode, String errorString)
      {
        keyboardView.reset();
        ToastUtil.show(MimaConfirmAct.this, "网络环境不通");
      }
    }).verifyMobilePwd(keyboardView.getSec(), in.getStringExtra("qid"), in.getStringExtra("q"), in.getStringExtra("t"));
  }

  @Override
  public ViewGroup getRootViewGroup()
  {
    return pages.getContainer();
  }

  @Override
  public void handleExit()
  {
    setResult(RESULT_CANCELED);
    finish();
  }

  // the PIN is not set here
  @Override
  public void clickSetMobilePwd(String pwd, String pwdMd5)
  {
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
