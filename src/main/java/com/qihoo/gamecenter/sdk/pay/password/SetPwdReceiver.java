/*
 * Handles the broadcast that ends a pay password flow started by SetPayPassword. After logging the
 * error codes it takes one of two paths. If the pc error code is 1008, it opens a container
 * activity. Otherwise it interprets set_state and man_state, stores a successful setting and
 * reports back through the owner's payCallback. Both paths unregister the owner's receiver.
 */
package com.qihoo.gamecenter.sdk.pay.password;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.PreferenceUtils;
import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.pay.credit.CreditPolicy;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;
import com.qihoo.stat.QHStatDo;

class SetPwdReceiver
  extends BroadcastReceiver
{
  final SetPayPassword owner;
  
  SetPwdReceiver(SetPayPassword owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Assumes the broadcast carries extras; every value below is read from this bundle.
    Bundle data = intent.getExtras();
    String mPCErrorCode = data.getString("pc_error_code");
    String mUCErrorCode = data.getString("uc_error_code");
    String mErrorMsg = data.getString("error_msg");
    
    PayLog.warn("SetPayPassWord", "SetResultReceiver mPCErrorCode " + mPCErrorCode);
    PayLog.warn("SetPayPassWord", "SetResultReceiver mUCErrorCode " + mUCErrorCode);
    PayLog.warn("SetPayPassWord", "SetResultReceiver mErrorMsg " + mErrorMsg);
    Intent mIntent;
    // This branch neither checks the states nor calls payCallback.
    if ("1008".equals(mPCErrorCode))
    {
      mIntent = new Intent();
      mIntent.putExtra("action_code", 4009911);
      mIntent.setFlags(536870912);
      mIntent.setClassName(this.owner.activity, "com.qihoo.gamecenter.sdk.activity.ContainerActivity");
      this.owner.activity.startActivity(mIntent);
      this.owner.unregisterReceiver();
    }
    else
    {
      // getInt gives 0 for a missing key, so an absent state falls into the silent case 0.
      int setState = data.getInt("set_state");
      int manState = data.getInt("man_state");
      
      PayLog.debug("SetPayPassWord", "SetPayPawd onReceive-setState:" + setState);
      
      switch (setState)
      {
      case 0: 
        break;
      case 300: 
        // A successful setting turns the pay password switch on both in CreditPolicy and in stored
        // preferences.
        CreditPolicy.setPayPwdSwitch(1);
        PreferenceUtils.putInt(context, "pay_pwd_switch", 1);
        if (AppInfo.isStatEnabled(context)) {
          QHStatDo.event("360sdk_set_mobile_password_success", null);
        }
        break;
      case 400: 
        if (AppInfo.isStatEnabled(context)) {
          QHStatDo.event("360sdk_mobile_password_finded_success", null);
        }
        break;
      case 500: 
        ToastUtils.show(this.owner.activity, "设置密码失败");
        break;
      case 600: 
        ToastUtils.show(this.owner.activity, "重置密码失败");
        break;
      // Any value other than 0, 300, 400, 500 or 600 shows the unknown-case toast.
      default: 
        ToastUtils.show(this.owner.activity, "未知情况");
      }
      // The only man_state values that pass silently are 0, 700 and 800; any other value shows a
      // toast.
      switch (manState)
      {
      case 0: 
        break;
      case 700: 
        break;
      case 800: 
        break;
      default: 
        ToastUtils.show(this.owner.activity, "未知情况");
      }
      PayLog.debug("SetPayPassWord", "PreferenceConsts.PAY_PWD_SWITCH:" + PreferenceUtils.getInt(this.owner.activity, "pay_pwd_switch"));
      // The receiver is unregistered before the callback. The final argument 1 is also sent after
      // the failure states 500 and 600.
      this.owner.unregisterReceiver();
      if (this.owner.payCallback != null) {
        this.owner.payCallback.onResult(65312, null, 1);
      }
    }
  }
}
