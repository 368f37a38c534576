/*
 * Wraps a caller's callback for login-module calls so a login result can be processed before the
 * caller sees it. This applies to function codes 257 and 258 with a Context host. A successful
 * login that needs an activation code, for a user not yet activated, is diverted to function 270,
 * and ActivationCallback finishes the job later. Other results for those codes pass through
 * handleLoginResult, and any other call forwards the result unchanged.
 */
package com.qihoo.gamecenter.sdk.social.plugin;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.activationcode.ActivationStore;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.social.plugin.contacts.SocialInitializer;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;

import org.json.JSONObject;

public class LoginCallbackWrapper
  implements IDispatcherCallback
{
  Object host = null;
  private Intent intent = null;
  private int functionCode = -1;
  IDispatcherCallback callback = null;

  public LoginCallbackWrapper(Object host, Intent intent, int functionCode, IDispatcherCallback callback)
  {
    this.host = host;
    this.intent = intent;
    this.functionCode = functionCode;
    this.callback = callback;
  }

  private boolean isLoginResultOk(String result)
  {
    try
    {
      // Only error_code 0 counts as success. A missing key gives -1, and bad JSON is logged; both
      // return false.
      int errno = new JSONObject(result).optInt("error_code", -1);
      if (errno == 0)
        return true;
    }
    catch (Throwable e)
    {
      e.printStackTrace();
      Logger.error("DispatcherCallback4LoginModule", "isLoginResultOK error: ", e);
    }
    return false;
  }

  @Override
  public void onFinished(String result)
  {
    if (((257 == this.functionCode) || (258 == this.functionCode)) && ((this.host instanceof Context)))
    {
      boolean needActivationCode = this.intent.getBooleanExtra("need_activation_code", false);
      // A successful login of a user without activation first goes through the activation code flow
      if ((needActivationCode) && (!ActivationStore.isActivated((Context)this.host, LoginHelper.getUserName())) && (isLoginResultOk(result)))
      {
        Logger.debug("DispatcherCallback4LoginModule", new Object[] { "invoke activation code logic!" });
        // Builds the request for function 270, marked as an in-SDK call and carrying the caller's
        // screen_orientation, which is true when absent.
        Intent activationIntent = new Intent();
        activationIntent.putExtra("function_code", 270);
        activationIntent.putExtra("is_in_sdk_call", true);
        activationIntent.putExtra("screen_orientation", this.intent.getBooleanExtra("screen_orientation", true));
        CloseUtil.invokeFunction((Context)this.host, activationIntent, new ActivationCallback(this, result));
        // Returning here hands the caller's callback over to ActivationCallback, so the caller is
        // answered once, after activation, and not with the raw result.
        return;
      }
      result = SocialInitializer.handleLoginResult((Context)this.host, result);
    }
    if (this.callback != null)
      this.callback.onFinished(result);
  }
}
