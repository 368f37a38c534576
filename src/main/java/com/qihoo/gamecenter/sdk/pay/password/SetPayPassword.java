/*
 * Launches a mobile pay password setup for the current user through QcoinUtil.setMobilePwd and
 * waits for the outcome with a SetPwdReceiver registered on this activity. The receiver reads the
 * activity and payCallback fields directly and calls unregisterReceiver when it finishes, so one
 * instance follows one flow at a time. Missing cookies, a missing user id or no network stop the
 * flow early with a toast.
 */
package com.qihoo.gamecenter.sdk.pay.password;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.util.NetworkUtils;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.pay.explain.QcoinPageCallback;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;
import com.zentero.qcoinpay.QcoinUtil;

public class SetPayPassword
{
  /**
   * Package-private, like payCallback, so that SetPwdReceiver can show toasts and start activities
   * on it.
   */
  Activity activity;
  private SetPwdReceiver receiver;
  QcoinPageCallback payCallback;
  private String pcCookie;
  private String ucCookie;
  
  /**
   * The context must be an Activity, or the cast throws.
   */
  public SetPayPassword(Context context)
  {
    this.activity = ((Activity)context);
  }
  
  private void registerReceiver()
  {
    // Registers at most once. On failure the field is reset to null so a later call can try again.
    if (this.receiver == null) {
      try
      {
        // The action is the package name followed by the same suffix that is passed to
        // setMobilePwd below.
        IntentFilter intentFilter = new IntentFilter(this.activity.getPackageName() + "mg_is_caller");
        this.receiver = new SetPwdReceiver(this);
        // The overload taking RECEIVER_NOT_EXPORTED exists from API 33 and stops other apps from
        // delivering to this receiver.
        if (android.os.Build.VERSION.SDK_INT >= 33) {
          this.activity.registerReceiver(this.receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
          this.activity.registerReceiver(this.receiver, intentFilter);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        this.receiver = null;
      }
    }
  }
  
  final void unregisterReceiver()
  {
    if (this.receiver != null) {
      try
      {
        this.activity.unregisterReceiver(this.receiver);
        // Cleared only after a successful unregister, so registerReceiver can register afresh next
        // time.
        this.receiver = null;
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }
  
  public void setCallback(QcoinPageCallback qcoinPageCallback)
  {
    this.payCallback = qcoinPageCallback;
  }
  
  public void setPayPassword(boolean needVerify)
  {
    String[] qtCookies = CurrentUser.getCookies();
    if (qtCookies == null)
    {
      PayLog.debug("SetPayPassWord", "qtCookies is null");
      ToastUtils.show(this.activity, "信息获取失败");
    }
    else
    {
      if (!TextUtils.isEmpty(qtCookies[0])) {
        // Drops the first two characters, so "xyabc" becomes "abc"; an empty entry leaves the
        // field's earlier value in place.
        this.pcCookie = qtCookies[0].substring(2);
      }
      if (!TextUtils.isEmpty(qtCookies[1])) {
        this.ucCookie = qtCookies[1].substring(2);
      }
      String qid = CurrentUser.getUserId();
      if (TextUtils.isEmpty(qid)) {
        ToastUtils.show(this.activity, "用户未登录");
      } else if (NetworkUtils.isNetworkAvailable(this.activity))
      {
        registerReceiver();
        QcoinUtil.setMobilePwd(this.activity, qid, this.pcCookie, this.ucCookie, needVerify, "mg_is_caller", "");
      }
      else
      {
        ToastUtils.show(this.activity, "网络环境不通");
        // The offline case reports 0 as the last argument, while the receiver reports 1 after a
        // finished flow.
        if (this.payCallback != null) {
          this.payCallback.onResult(65312, null, 0);
        }
      }
    }
  }
}
