/*
 * Runs a request and, if the response carries a login error, calls CloseUtil.relogin and repeats
 * the request once, for both parsed ApiResponse sources and raw string sources. A null source
 * gives null, and a failed relogin returns the first response.
 */
package com.qihoo.gamecenter.sdk.social.plugin.privacy;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.util.ApiResponse;

import org.json.JSONObject;

public class RequestWithLogin
{
  // On a login error the user is logged in again and the request repeated once
  public static ApiResponse resolveParsedResult(Context paramContext, ParsedResultSource paramParsedResultSource)
  {
    Logger.log("RequestWithLoginLogic", new Object[] { "requestParsedResult entry!" });
    ApiResponse localApiResponse;
    if (paramParsedResultSource == null) {
      localApiResponse = null;
    } else {
      localApiResponse = paramParsedResultSource.getResult();
      if ((localApiResponse != null) && (localApiResponse.json != null) && (isLoginError(localApiResponse.json)))
      {
        Logger.log("RequestWithLoginLogic", new Object[] { "login error" });
        if (CloseUtil.relogin(paramContext))
        {
          Logger.log("RequestWithLoginLogic", new Object[] { "relogin success" });
          // The retried result is returned as is, even if it is again a login error.
          localApiResponse = paramParsedResultSource.getResult();
        }
      }
    }
    return localApiResponse;
  }
  
  public static String resolveRawResult(Context paramContext, ResponseSource paramResponseSource)
  {
    Logger.log("RequestWithLoginLogic", new Object[] { "request Entry!" });
    String str;
    if (paramResponseSource == null) {
      str = null;
    } else {
      str = paramResponseSource.fetch();
      // Empty responses skip parsing; malformed JSON is caught and the first response is returned
      // unchanged.
      if (!TextUtils.isEmpty(str)) {
        try
        {
          if (isLoginError(new JSONObject(str)))
          {
            Logger.log("RequestWithLoginLogic", new Object[] { "login error" });
            if (CloseUtil.relogin(paramContext))
            {
              Logger.log("RequestWithLoginLogic", new Object[] { "relogin success" });
              str = paramResponseSource.fetch();
            }
          }
        }
        catch (Exception localException) {}
      }
    }
    return str;
  }
  
  private static boolean isLoginError(JSONObject paramJSONObject)
  {
    try
    {
      // Only errno 4001 marks a login error; a missing errno defaults to -1 and counts as no
      // error.
      if (4001 == paramJSONObject.optInt("errno", -1)) {
        return true;
      }
    }
    catch (Exception localException) {}
    return false;
  }
}
