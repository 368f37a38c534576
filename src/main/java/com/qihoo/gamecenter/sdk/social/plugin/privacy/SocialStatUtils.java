/*
 * Reports failed API calls to a stat endpoint. sendApiErrorStat works on its own thread and builds
 * a query carrying SDK version, app id, error code, API name, hashed device id and time. It sends
 * the failing response content as a "content" pair through ServerResponseHelper.fetchListResult.
 * extractApiFromUrl reduces the failing URL to an API name. For account URLs it decrypts the
 * "parad" parameter and reads its "method" value; for other URLs it strips the query.
 */
package com.qihoo.gamecenter.sdk.social.plugin.privacy;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.crypto.ResponseDecryptor;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.CipherUtils;
import com.qihoo.gamecenter.sdk.common.util.DigestUtils;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SocialStatUtils {

  private static String extractApiName(String url) {
    // 32 is the length of the account prefix checked in extractApiFromUrl, so pureUrl is the query
    // string after it.
    String pureUrl = url.substring(32);
    if (!TextUtils.isEmpty(pureUrl)) {
      String parad = findParamValue(pureUrl, "parad");
      if (!TextUtils.isEmpty(parad)) {
        String decrypted = CipherUtils.decrypt(CipherUtils.decode(parad), ResponseDecryptor.getKey());
        return findParamValue(decrypted, "method");
      }
    }
    return "";
  }

  /**
   * Returns the value of the first matching pair, cut at any second '='. "a=1&method=getUser" with
   * key "method" gives "getUser", "x=a=b" with key "x" gives "a", and no match gives "".
   */
  private static String findParamValue(String paraStr, String key) {
    String[] paras = paraStr.split("&");
    for (String para : paras) {
      if (!TextUtils.isEmpty(para)) {
        String[] keyVal = para.split("=");
        if ((keyVal == null) || (keyVal.length < 2) || (!keyVal[0].equals(key))) {
          continue;
        } else {
          return keyVal[1];
        }
      }
    }
    return "";
  }

  public static String extractApiFromUrl(String url, boolean isZhushou) {
    String ret = "";
    Logger.log("Plugin.SocialStatUtils", new Object[]{"extractApiFromUrl Entry! url = ", url});
    if (TextUtils.isEmpty(url)) {
      ret = isZhushou ? "zhushouservicelogin" : "";
    } else if (url.startsWith("https://account.example/api.php?")) {
      ret = url;
      String apiName = extractApiName(url);
      // If no method name can be recovered, ret stays the whole original URL.
      if (!TextUtils.isEmpty(apiName)) {
        ret = "http://login.example/intf.php?method=" + apiName;
        if (isZhushou) {
          ret += "&type=zhushouservicelogin";
        }
      }
    } else {
      int index = url.indexOf("?");
      if (index > 0) {
        ret = url.substring(0, index);
      } else {
        ret = url;
      }
    }
    Logger.log("Plugin.SocialStatUtils", new Object[]{"extract res = ", ret});
    // UTF-8 is a charset every Java platform must support, so on failure ret would only stay
    // unencoded.
    try {
      ret = URLEncoder.encode(ret, "UTF-8");
    } catch (Exception e) {
    }
    return ret;
  }

  public static void sendApiErrorStat(final Context context, final String errCode, final String url,
      final String content, final boolean isZhushou) {
    Logger.log("Plugin.SocialStatUtils", new Object[]{"sendApiErrorStat entry! errcode = ", errCode,
        " url = ", url, " content = ", content});
    // Network work runs off the caller's thread, and the server response is only logged.
    new Thread(new Runnable() {
      @Override
      public final void run() {
        String sdkVer = CloseUtil.getSdkVersion();
        String from = AppInfo.getAppId(context);
        // Only a digest of the device id is sent.
        String cid = DigestUtils.digest(CloseUtil.getDeviceId(context));
        long time = System.currentTimeMillis();
        String api = SocialStatUtils.extractApiFromUrl(url, isZhushou);
        String sdkverpara = "sdkver" + "=" + sdkVer;
        String appidpara = "appid" + "=" + from;
        String errcodepara = "errcode" + "=" + errCode;
        String apipara = "api" + "=" + api;
        String midpara = "mid" + "=" + cid;
        String tpara = "t" + "=" + String.valueOf(time);
        String urlStr = "http://gc.example/gamecenter/failedreport?" + sdkverpara + "&"
            + appidpara + "&" + errcodepara + "&" + apipara + "&" + midpara + "&" + tpara;
        Logger.log("Plugin.SocialStatUtils", new Object[]{"url = ", urlStr});
        // Null content is sent as an empty string.
        String input = content == null ? "" : content;
        ArrayList values = new ArrayList();
        values.add(new BasicNameValuePair("content", input));
        String res = ServerResponseHelper.fetchListResult(context, values, urlStr);
        Logger.log("Plugin.SocialStatUtils", new Object[]{"res = ", res});
      }
    }).start();
  }
}
