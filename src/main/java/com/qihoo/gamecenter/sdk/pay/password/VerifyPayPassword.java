/*
 * Checks a pay password against the server through QcoinUtil.verifyQCoinMobilePwdAsync. The
 * request intent must carry pay_pwd and qihoo_user_id. The outcome arrives asynchronously at a
 * VerifyResponseHandler, which reads this object's callback and context fields.
 */
package com.qihoo.gamecenter.sdk.pay.password;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.pay.explain.PayLog;
import com.zentero.qcoinpay.QcoinBaseResponseHandler;
import com.zentero.qcoinpay.QcoinUtil;

public class VerifyPayPassword
{
  com.qihoo.gamecenter.sdk.pay.PayPwdHandler.VerifyCallback callback;
  Context context;
  private Intent requestIntent;
  private String pcCookie;
  private String ucCookie;
  private String payPwd;
  /**
   * Created once per instance and bound to it, so a second verify call reuses the handler, which
   * then reports to the replaced callback.
   */
  private QcoinBaseResponseHandler responseHandler = new VerifyResponseHandler(this);
  
  public VerifyPayPassword(Context context)
  {
    this.context = context;
  }
  
  public void verifyPayPassword(Intent intent, com.qihoo.gamecenter.sdk.pay.PayPwdHandler.VerifyCallback payCallback)
  {
    this.requestIntent = intent;
    this.callback = payCallback;
    // A null intent, an empty password or an empty user id only logs a warning; neither onStart
    // nor onResult is called.
    if (this.requestIntent == null)
    {
      PayLog.warn("VerifyMobilePwd", "Intent is null!");
    }
    else
    {
      this.payPwd = this.requestIntent.getStringExtra("pay_pwd");
      if (TextUtils.isEmpty(this.payPwd))
      {
        PayLog.warn("VerifyMobilePwd", "payPwd is null!");
      }
      else
      {
        String qid = this.requestIntent.getStringExtra("qihoo_user_id");
        if (TextUtils.isEmpty(qid))
        {
          PayLog.warn("VerifyMobilePwd", "Qid is null!");
        }
        else
        {
          // Unlike in SetPayPassword, missing cookies are tolerated and passed on as null; present
          // ones lose their first two characters.
          String[] qtCookies = com.qihoo.gamecenter.sdk.common.account.CurrentUser.getCookies();
          if (qtCookies != null && !TextUtils.isEmpty(qtCookies[0])) {
            this.pcCookie = qtCookies[0].substring(2);
          }
          if (qtCookies != null && !TextUtils.isEmpty(qtCookies[1])) {
            this.ucCookie = qtCookies[1].substring(2);
          }
          // onStart fires before the request is sent, and every later result arrives through
          // responseHandler.
          this.callback.onStart();
          QcoinUtil.verifyQCoinMobilePwdAsync(this.context, this.responseHandler, this.payPwd, qid, this.pcCookie, this.ucCookie);
        }
      }
    }
  }
}
