/*
 * Turns the asynchronous reply of a pay password check into a PayStatus for the owner's callback.
 * Server error codes map to specific statuses, and network errors map to LOCERROR with a toast. A
 * reply carrying a token maps to VERIFY_MOBILE_PAY_PWD_SUCCESS.
 */
package com.qihoo.gamecenter.sdk.pay.password;

import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.pay.PayFlow.PayStatus;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;
import com.zentero.qcoinpay.QcoinBaseResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class VerifyResponseHandler
  extends QcoinBaseResponseHandler
{
  final VerifyPayPassword owner;
  
  VerifyResponseHandler(VerifyPayPassword owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void onFailed(String errcode, String operation, String errInfo)
  {
    // Each listed code maps to its own status, and errInfo is passed through as the third
    // argument.
    if ("1008".equals(errcode)) {
      this.owner.callback.onResult(PayStatus.QT_INVALID, null, errInfo);
    } else if ("2537".equals(errcode)) {
      this.owner.callback.onResult(PayStatus.NO_MOBILE_PAY_PWD, null, errInfo);
    } else if ("2545".equals(errcode)) {
      this.owner.callback.onResult(PayStatus.MOBILE_PAY_PWD_ERROR, null, errInfo);
    } else if ("2544".equals(errcode)) {
      this.owner.callback.onResult(PayStatus.MOBILE_PAY_PWD_ERROR_LOCK, null, errInfo);
    } else if ((!"1011".equals(errcode)) && (!"2506".equals(errcode))) {
      // 1011 and 2506 are ignored without a callback
      this.owner.callback.onResult(PayStatus.LOCERROR, null, errInfo);
    }
  }
  
  @Override
  public void onNetWorkError(int statuCode, String errorString)
  {
    ToastUtils.show(this.owner.context, "网络环境不通");
    this.owner.callback.onResult(PayStatus.LOCERROR, null, errorString);
  }
  
  @Override
  public void onSuccess(Header[] headers, Object object)
  {
    // The result object must be a JSONObject, or the cast throws before the base class receives
    // it.
    super.onSuccess(headers, (JSONObject)object);
  }
  
  @Override
  public void onSuccessed(JSONObject data)
  {
    try
    {
      // If token is missing, the JSONException is only printed and no callback follows, so a
      // caller that received onStart gets no result.
      String token = data.getString("token");
      PayLog.debug("VerifyMobilePwd", "token received");
      this.owner.callback.onResult(PayStatus.VERIFY_MOBILE_PAY_PWD_SUCCESS, null, token);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
