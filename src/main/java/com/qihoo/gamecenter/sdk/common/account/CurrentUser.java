/*
 * Holds the signed-in user's session in static fields shared by the whole process: tokens, cookie,
 * names, phone, e-mail and binding flags. Several setters turn empty strings into null. setPhone
 * also strips "+86", marks the phone bound and, for login type 2, copies the number into the
 * account name. The cookie helpers keep only the "Q=" and "T=" parts and split the stored string
 * on ';'. retryGetUserPhone fills phone and nickname from a remote lookup, and reset clears most
 * session fields between logins.
 */
package com.qihoo.gamecenter.sdk.common.account;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.request.RequestCallback;
import com.qihoo.gamecenter.sdk.common.request.UserSecInfoRequest;
import com.qihoo.gamecenter.sdk.common.util.Log2;

import org.json.JSONObject;

public class CurrentUser
{
  /**
   * accessToken and refreshToken start as empty strings, and reset returns them to "" rather than
   * null.
   */
  private static String accessToken = "";
  private static String accountName;
  private static String cookie;
  private static boolean deviceBound = false;
  private static String email;
  private static boolean loggedIn = false;
  private static int loginType;
  private static boolean needBind = false;
  private static String nickname;
  private static boolean phoneBound;
  /**
   * Counts requests sent by retryGetUserPhone. It returns to zero only when attempts run out or
   * resetPhoneRetry is called, not after a successful answer.
   */
  private static int phoneRetryCount;
  private static String refreshToken = "";
  private static boolean realNameVerified = false;
  private static String secretAnswer = null;
  private static String secretQuestion = null;
  private static String userId;
  private static String userName;
  private static String phone;
  /**
   * Callback of the request currently in flight. A new attempt cancels it, so a late answer to an
   * older request is dropped by the isCancelled check.
   */
  static RequestCallback pendingPhoneCallback;

  // Answer of retryGetUserPhone
  public interface PhoneCallback
  {
    void onSuccess(String paramString);

    void onFailure();
  }

  public static String getAccessToken()
  {
    return accessToken;
  }

  public static String getAccountName()
  {
    return accountName;
  }

  public static String getCookie()
  {
    Log2.debug("CurrentUser", new Object[] { "getCookie isEmpty=", Boolean.valueOf(TextUtils.isEmpty(cookie)) });
    return cookie;
  }

  /**
   * Drops one trailing ';' before splitting, so "Q=a;T=b;" gives two elements. With no cookie
   * stored it returns null rather than an empty array, and only element lengths are logged.
   */
  public static String[] getCookies()
  {
    String[] arrayOfString;
    if (!TextUtils.isEmpty(cookie))
    {
      String str = cookie;
      if (cookie.endsWith(";"))
        str = cookie.substring(0, cookie.length() - 1);
      arrayOfString = str.split(";");
    }
    else
    {
      arrayOfString = null;
    }
    if (arrayOfString != null)
    {
      int j = arrayOfString.length;
      for (int i = 0; i < j; i++)
        Log2.debug("CurrentUser", new Object[] { "getCookieArray length=", Integer.valueOf(arrayOfString[i].length()) });
    }
    return arrayOfString;
  }

  /**
   * The first non-empty value wins in this order: account name, nickname, user name not starting
   * with "360U", phone, any user name, then a fixed placeholder. For example, user name "360U123"
   * with phone "13800000000" and no account name or nickname returns the phone.
   */
  public static String getDisplayName()
  {
    if (!TextUtils.isEmpty(accountName))
      return accountName;
    if (!TextUtils.isEmpty(nickname))
      return nickname;
    if ((!TextUtils.isEmpty(userName)) && (!userName.startsWith("360U")))
      return userName;
    if (!TextUtils.isEmpty(phone))
      return phone;
    if (!TextUtils.isEmpty(userName))
      return userName;
    return "无";
  }

  public static String getEmail()
  {
    return email;
  }

  public static int getLoginType()
  {
    return loginType;
  }

  public static String getPhone()
  {
    return phone;
  }

  public static String getRefreshToken()
  {
    return refreshToken;
  }

  public static String getSecretAnswer()
  {
    return secretAnswer;
  }

  public static String getSecretQuestion()
  {
    return secretQuestion;
  }

  public static String getUserId()
  {
    return userId;
  }

  // Requests the bound phone and e-mail; a failed answer is retried until two attempts were made
  public static void retryGetUserPhone(final Context paramContext, final String paramString, final PhoneCallback paramPhoneCallback)
  {
    // Trace from a zero counter: the first call sets it to 1 and sends. A failed answer calls back
    // in, sets it to 2 and sends again. A second failure finds 2, resets the counter and reports
    // onFailure.
    if (phoneRetryCount < 2)
    {
      Log2.debug("CurrentUser", new Object[] { "doGetUserPhone mGetUserPhoneRetry=", Integer.valueOf(phoneRetryCount) });
      phoneRetryCount += 1;
      if (pendingPhoneCallback != null)
        pendingPhoneCallback.cancel();
      pendingPhoneCallback = new RequestCallback()
      {
        @Override
        public void onGetResult(int paramInt, String paramMessage, JSONObject paramJSONObject)
        {
          if (!isCancelled())
          {
            if (paramJSONObject != null)
            {
              Log2.debug("CurrentUser", new Object[] { "mOnGetUserSecInfo=", paramJSONObject.toString() });
              if (paramInt == 0)
              {
                try
                {
                  // On errno 0, an empty secmobile clears the phone and the bound flag. A
                  // non-empty secemail becomes the nickname, which getDisplayName prefers over
                  // user name and phone.
                  if (paramJSONObject.optInt("errno") == 0)
                  {
                    String secMobile = paramJSONObject.optString("secmobile");
                    String secEmail = paramJSONObject.optString("secemail");
                    if (TextUtils.isEmpty(secMobile))
                    {
                      CurrentUser.setPhone(null);
                      CurrentUser.setPhoneBound(false);
                    }
                    else
                    {
                      CurrentUser.setPhone(secMobile);
                      CurrentUser.setPhoneBound(true);
                    }
                    if (!TextUtils.isEmpty(secEmail))
                      CurrentUser.setNickname(secEmail);
                    if (paramPhoneCallback != null)
                      paramPhoneCallback.onSuccess(paramString);
                    CurrentUser.pendingPhoneCallback = null;
                    return;
                  }
                }
                catch (Exception localException)
                {
                  Log2.error("CurrentUser", localException.toString());
                }
              }
            }
            // Reached for a null JSON body, a non-zero result code, a non-zero errno or a caught
            // exception. Each of these clears the phone and tries again.
            CurrentUser.setPhone(null);
            CurrentUser.retryGetUserPhone(paramContext, paramString, paramPhoneCallback);
          }
        }
      };
      // The same string goes to the request and is handed back unchanged to onSuccess.
      new UserSecInfoRequest(paramContext).send(pendingPhoneCallback, paramString);
      return;
    }
    // Resetting the counter here lets a later call start a fresh round of two requests.
    phoneRetryCount = 0;
    if (paramPhoneCallback != null)
      paramPhoneCallback.onFailure();
    pendingPhoneCallback = null;
  }

  public static void setAccessToken(String paramString)
  {
    accessToken = paramString;
  }

  public static void setAccountName(String paramString)
  {
    accountName = paramString;
  }

  public static void setCookie(String paramString)
  {
    cookie = paramString;
  }

  public static void setDeviceBound(boolean paramBoolean)
  {
    deviceBound = paramBoolean;
  }

  public static void setEmail(String paramString)
  {
    // Empty input is stored as null, so later isEmpty checks see a single "absent" value.
    if (TextUtils.isEmpty(paramString))
      paramString = null;
    email = paramString;
  }

  public static void setLoggedIn(boolean paramBoolean)
  {
    loggedIn = paramBoolean;
  }

  public static void setLoginType(int paramInt)
  {
    loginType = paramInt;
  }

  public static void setNeedBind(boolean paramBoolean)
  {
    needBind = paramBoolean;
  }

  public static void setNickname(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
      paramString = null;
    nickname = paramString;
  }

  /**
   * Any non-empty number also sets phoneBound to true. With login type 2 the account name follows
   * the phone, and it becomes null when the phone is cleared.
   */
  public static void setPhone(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
    {
      phone = null;
    }
    else
    {
      if (paramString.startsWith("+86"))
        phone = paramString.substring(3);
      else
        phone = paramString;
      phoneBound = true;
    }
    // for phone logins the phone number is the account name
    if (getLoginType() == 2)
      accountName = phone;
  }

  public static void setPhoneBound(boolean paramBoolean)
  {
    phoneBound = paramBoolean;
  }

  public static void setRealNameVerified(boolean paramBoolean)
  {
    realNameVerified = paramBoolean;
  }

  public static void setRefreshToken(String paramString)
  {
    refreshToken = paramString;
  }

  public static void setSecretAnswer(String paramString)
  {
    secretAnswer = paramString;
  }

  public static void setSecretQuestion(String paramString)
  {
    secretQuestion = paramString;
  }

  public static void setUserId(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
      paramString = null;
    userId = paramString;
  }

  public static void setUserName(String paramString)
  {
    Log2.debug("CurrentUser", new Object[] { "setUserName(String userName) --> userName = ", paramString });
    if (TextUtils.isEmpty(paramString))
      paramString = null;
    userName = paramString;
  }

  public static boolean hasPhone()
  {
    return !TextUtils.isEmpty(phone);
  }

  /**
   * Requires both substrings that saveCookies keeps, so a cookie stored through saveCookies with
   * only one of the two parts fails.
   */
  public static boolean hasValidCookie()
  {
    return (!TextUtils.isEmpty(cookie)) && (cookie.contains("Q=")) && (cookie.contains("T="));
  }

  public static boolean isDeviceBound()
  {
    return deviceBound;
  }

  public static boolean isLoggedIn()
  {
    return loggedIn;
  }

  public static boolean isNeedBind()
  {
    return needBind;
  }

  public static boolean isRealNameVerified()
  {
    return realNameVerified;
  }

  // Keeps only the "Q=" and "T=" parts of the given cookies, each terminated by ';'
  public static boolean saveCookies(String[] paramArrayOfString)
  {
    if ((paramArrayOfString != null) && (paramArrayOfString.length > 0))
    {
      StringBuilder localStringBuilder = new StringBuilder();
      for (String str : paramArrayOfString)
      {
        if (TextUtils.isEmpty(str))
          continue;
        // Each kept part runs from its key up to and including the next ';', or to the end of the
        // string with a ';' appended. For example, "Q=abc; path=/" yields "Q=abc;" and "T=xyz"
        // yields "T=xyz;".
        int j = str.indexOf("Q=");
        if (j >= 0)
        {
          int end = str.indexOf(";", j) + 1;
          if (end <= 0)
            localStringBuilder.append(str.substring(j)).append(";");
          else
            localStringBuilder.append(str.substring(j, end));
        }
        j = str.indexOf("T=");
        if (j >= 0)
        {
          int end = str.indexOf(";", j) + 1;
          if (end <= 0)
            localStringBuilder.append(str.substring(j)).append(";");
          else
            localStringBuilder.append(str.substring(j, end));
        }
      }
      String joined = localStringBuilder.toString();
      Log2.debug("CurrentUser", new Object[] { "saveCookie(String[] cookies) --> Cookie length:", Integer.valueOf(joined.length()) });
      // The stored cookie is replaced only when something was kept. Otherwise the old cookie stays
      // and false is returned; null or empty input also returns false.
      if (!TextUtils.isEmpty(joined))
      {
        cookie = joined;
        return true;
      }
    }
    return false;
  }

  /**
   * Same trailing-';' trim and split as getCookies, but applied to the given string instead of the
   * stored cookie.
   */
  public static String[] splitCookies(String paramString)
  {
    String[] arrayOfString;
    if (!TextUtils.isEmpty(paramString))
    {
      if (paramString.endsWith(";"))
        paramString = paramString.substring(0, paramString.length() - 1);
      arrayOfString = paramString.split(";");
    }
    else
    {
      arrayOfString = null;
    }
    if (arrayOfString != null)
    {
      int j = arrayOfString.length;
      for (int i = 0; i < j; i++)
        Log2.debug("CurrentUser", new Object[] { "getCookieArray remoteCookie length=", Integer.valueOf(arrayOfString[i].length()) });
    }
    return arrayOfString;
  }

  public static void clearCookie()
  {
    Log2.debug("CurrentUser", new Object[] { "clearCookie" });
    cookie = null;
  }

  /**
   * Leaves cookie, deviceBound, needBind, realNameVerified and phoneRetryCount untouched.
   * loginType -1 stops setPhone from copying the phone into the account name.
   */
  public static void reset()
  {
    accountName = null;
    loginType = -1;
    userId = null;
    userName = null;
    nickname = null;
    accessToken = "";
    refreshToken = "";
    phone = null;
    phoneBound = false;
    email = null;
    secretAnswer = null;
    secretQuestion = null;
    loggedIn = false;
  }

  public static void resetPhoneRetry()
  {
    phoneRetryCount = 0;
  }
}
