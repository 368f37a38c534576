/*
 * Stores two privacy choices, contact access and adding the nickname to invite messages, as
 * "true"/"false" preference strings and uploads them to the server. uploadPrivacySettings turns
 * the stored choices into "on"/"off" fields and sends them on a background thread through
 * RequestWithLogin, so a login error triggers one relogin and retry. The outcome only shows in a
 * per-user need-sync flag, which stays set until the server confirms the update.
 */
package com.qihoo.gamecenter.sdk.social.plugin.privacy;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.DigestUtils;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PrivacySetter
{
  /**
   * Eagerly created shared instance; the class has no other fields, so all state lives in
   * preferences.
   */
  private static PrivacySetter instance = new PrivacySetter();
  
  public static PrivacySetter getInstance()
  {
    return instance;
  }
  
  private void onSyncResponse(Context paramContext, String paramString)
  {
    Logger.log("Plugin.PrivacySetter", new Object[] { "res = ", paramString });
    // Stays marked for sync unless the server confirms the update
    setNeedSync(paramContext, true);
    if (!TextUtils.isEmpty(paramString)) {
      try
      {
        JSONObject localJSONObject = new JSONObject(paramString);
        // Confirmation needs errno 0 and data.status 1; a missing data object or status throws,
        // and the catch leaves the flag set, as does malformed JSON.
        if ((0 == localJSONObject.optInt("errno", -1)) && (1 == localJSONObject.getJSONObject("data").getInt("status"))) {
          setNeedSync(paramContext, false);
        }
      }
      catch (Exception localException) {}
    }
  }
  
  /**
   * The flag key carries the current user name, so each user has a separate flag; clearing removes
   * the key rather than storing "false", and getNeedSync reads a missing key as false.
   */
  private void setNeedSync(Context paramContext, boolean paramBoolean)
  {
    if (paramBoolean) {
      PreferenceUtils.saveString(paramContext, "user_privacy_setting_need_sync_" + LoginHelper.getUserName(), "true");
    } else {
      PreferenceUtils.removeKeys(paramContext, new String[] { "user_privacy_setting_need_sync_" + LoginHelper.getUserName() });
    }
  }
  
  private void syncToService(final Context paramContext, final Map paramMap)
  {
    // The network call runs off the caller's thread and nothing is returned; callers learn the
    // result only through getNeedSync.
    new Thread(new Runnable()
    {
      // Builds the signed request: one list holds appid and nonce, the other access_token, sdkver,
      // the digested mid and every entry of fields, whose keys and values are cast to String.
      final String requestSetPrivacy(Context context, Map fields)
      {
        ArrayList localArrayList1 = new ArrayList();
        Object localObject1 = AppInfo.getAppId(context);
        Object localObject2 = CloseUtil.getNonce();
        String str = LoginHelper.getUserInfo();
        localArrayList1.add(new SdkInfo.NameValuePair2("appid", (String)localObject1));
        localArrayList1.add(new SdkInfo.NameValuePair2("nonce", (String)localObject2));
        localObject1 = new ArrayList();
        ((List)localObject1).add(new SdkInfo.NameValuePair2("access_token", str));
        localObject2 = SdkInfo.getSdkVersion();
        ((List)localObject1).add(new SdkInfo.NameValuePair2("sdkver", (String)localObject2));
        ((List)localObject1).add(new SdkInfo.NameValuePair2("mid", DigestUtils.digest(CloseUtil.getMid(context))));
        Iterator localIterator = fields.keySet().iterator();
        while (localIterator.hasNext())
        {
          str = (String)localIterator.next();
          ((List)localObject1).add(new SdkInfo.NameValuePair2(str, (String)fields.get(str)));
        }
        // The same request key signs the URL and decodes the response, so both steps must use this
        // one value.
        String key = CloseUtil.getRequestKey();
        localObject1 = CloseUtil.getNewSignUrl("https://social.example/11/user/setprivacy?", localArrayList1, (List)localObject1, (List)localObject1, key);
        Logger.log("Plugin.PrivacySetter", new Object[] { "url = ", localObject1 });
        return CloseUtil.decodeResponse(ServerResponseHelper.fetchResultWithDefault(context, (String)localObject1, key), key);
      }

      public void run()
      {
        Logger.log("Plugin.PrivacySetter", new Object[] { "syncToService Entry!", " fields = ", paramMap });
        // Wrapping the request in a ResponseSource lets RequestWithLogin call fetch a second time
        // after a relogin.
        ResponseSource local1 = new ResponseSource()
        {
          public String fetch()
          {
            return requestSetPrivacy(paramContext, paramMap);
          }
        };
        String str = RequestWithLogin.resolveRawResult(paramContext, local1);
        PrivacySetter.this.onSyncResponse(paramContext, str);
      }
    }).start();
  }
  
  public boolean getAddNickToInvite(Context paramContext)
  {
    String str = PreferenceUtils.loadString(paramContext, "usr_agree_add_nick_to_invitemsg");
    // Only the exact string "true" counts; a missing key yields false.
    return (str != null) && (str.equals("true"));
  }
  
  public boolean getAgreeAccessContacts(Context paramContext)
  {
    String str = PreferenceUtils.getString(paramContext, "usr_agree_access_contacts");
    return (str != null) && (str.equals("true"));
  }
  
  public boolean getNeedSync(Context paramContext)
  {
    String str = PreferenceUtils.loadString(paramContext, "user_privacy_setting_need_sync_" + LoginHelper.getUserName());
    return (str != null) && (str.equals("true"));
  }
  
  public void setAddNickToInvite(Context paramContext, boolean paramBoolean)
  {
    PreferenceUtils.saveString(paramContext, "usr_agree_add_nick_to_invitemsg", paramBoolean ? "true" : "false");
  }
  
  public void setAgreeAccessContacts(Context paramContext, boolean paramBoolean)
  {
    PreferenceUtils.setString(paramContext, "usr_agree_access_contacts", paramBoolean ? "true" : "false");
  }
  
  public void uploadPrivacySettings(Context paramContext)
  {
    boolean bool1 = getAgreeAccessContacts(paramContext);
    boolean bool2 = getAddNickToInvite(paramContext);
    // Example: contacts allowed and nickname not allowed gives {sdkaccesscontact=on,
    // sdkinvitefriendname=off}.
    HashMap localHashMap = new HashMap();
    String str2 = "off";
    String str1 = str2;
    if (bool1) {
      str1 = "on";
    }
    localHashMap.put("sdkaccesscontact", str1);
    str2 = "off";
    str1 = str2;
    if (bool2) {
      str1 = "on";
    }
    localHashMap.put("sdkinvitefriendname", str1);
    // No need-sync flag is set here; onSyncResponse sets it once the response arrives and clears
    // it only on confirmation.
    syncToService(paramContext, localHashMap);
  }
}
