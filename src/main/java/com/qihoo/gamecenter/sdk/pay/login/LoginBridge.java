/*
 * Ends the login layer for the pay module and reports completion to other components through an
 * action_login_finish broadcast. The variant that receives a server reply turns it into a smaller
 * result JSON, passes it to the hosting activity's callback and closes the activity. A successful
 * reply also starts a PayPrefetcher run.
 */
package com.qihoo.gamecenter.sdk.pay.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.login.plugin.flow.LoginLayer;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;
import com.qihoo.gamecenter.sdk.pay.modules.PayPrefetcher;
import com.qihoo.gamecenter.sdk.support.competitionbulletin.CompetitionBulletinManager;

import org.json.JSONObject;

public class LoginBridge
  extends LoginLayer
{
  @Override
  public void onActivity(Activity activity)
  {
    CompetitionBulletinManager.getInstance().setEnabled(false);
    // Always reports login_success as true and carries this activity's package name.
    Intent intent = new Intent("action_login_finish");
    intent.putExtra("packagename", activity.getPackageName());
    intent.putExtra("login_success", true);
    activity.sendBroadcast(intent);
    PayLog.debug("LoginBridge", "login finish broad cast sended! " + true);
  }
  
  /**
   * The activity must implement ActivityControllable because its callback is reached through a
   * cast. A caught parsing error still reaches that callback and the broadcast below.
   */
  @Override
  public void onActivity(Activity activity, String jsonStr)
  {
    JSONObject result = new JSONObject();
    try
    {
      // An empty reply leaves result as "{}" for the callback.
      if (!TextUtils.isEmpty(jsonStr))
      {
        JSONObject response = new JSONObject(jsonStr);
        // optInt returns 0 when errno is absent, so a reply without it is treated as success.
        int errno = Integer.valueOf(response.optInt("errno")).intValue();
        
        result.put("error_code", errno);
        // getJSONObject throws when data is missing or is not an object, and the catch then leaves
        // result holding only error_code.
        JSONObject dataObj = response.getJSONObject("data");
        if ((errno == 0) && (dataObj != null))
        {
          // Only access_token and expires_in are passed on, both as strings; the other fields of
          // data are dropped.
          String loginAccessToken = dataObj.optString("access_token");
          String loginExpiresIn = dataObj.optString("expires_in");
          JSONObject dataLogin = new JSONObject();
          
          dataLogin.put("access_token", loginAccessToken);
          dataLogin.put("expires_in", loginExpiresIn);
          
          result.put("data", dataLogin);
          
          new PayPrefetcher().execute(activity, null, null);
        }
        else if (dataObj == null)
        {
          result.put("data", "");
        }
        else
        {
          result.put("data", dataObj);
        }
      }
    }
    catch (Exception exception)
    {
      PayLog.error("LoginBridge", exception.toString());
    }
    finally
    {
      // the caller always gets a callback and the activity is closed, even on errors
      ((ActivityControllable)activity).execCallback(result.toString());
      activity.finish();
    }
    
    // Runs after the finally block, so the finish broadcast goes out whether or not parsing
    // succeeded.
    Intent intent = new Intent("action_login_finish");
    intent.putExtra("packagename", activity.getPackageName());
    intent.putExtra("login_success", true);
    activity.sendBroadcast(intent);
    PayLog.debug("LoginBridge", "login finish broad cast sended! " + true);
  }
}
