/*
 * Decides what the original login callback receives once the activation code step finishes. If the
 * JSON result has "activated" set to true, the saved login result goes through
 * SocialInitializer.handleLoginResult. Otherwise the fixed cancel JSON is sent and the stored
 * login data is cleared.
 */
package com.qihoo.gamecenter.sdk.social.plugin;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.login.plugin.LoginCancelMessages;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.social.plugin.contacts.SocialInitializer;

import org.json.JSONObject;

class ActivationCallback implements IDispatcherCallback
{
  final LoginCallbackWrapper wrapper;
  final String loginResult;

  ActivationCallback(LoginCallbackWrapper wrapper, String loginResult)
  {
    this.wrapper = wrapper;
    this.loginResult = loginResult;
  }

  @Override
  public void onFinished(String result)
  {
    boolean activated = false;
    try
    {
      // A missing key or unparsable result leaves activated false, so it is handled the same as a
      // refusal.
      activated = new JSONObject(result).optBoolean("activated", false);
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    String response;
    if (activated)
    {
      response = SocialInitializer.handleLoginResult((Context)this.wrapper.host, this.loginResult);
    }
    else
    {
      // Not activated: report the fixed result and clear the stored login data
      response = LoginCancelMessages.cancelJson;
      LoginHelper.clearLoginData();
    }
    if (this.wrapper.callback != null)
      this.wrapper.callback.onFinished(response);
  }
}
