/*
 * Builds the encrypted JSON payloads that card payment requests carry. One payload holds a hashed
 * device id plus whichever card, bind and account fields the caller gave. The other holds device
 * details and an optional position. The public card methods are thin wrappers that fix which
 * arguments are null, and all of them lead into the private buildQuickInfo; buildDeviceInfo is
 * called directly or through getDeviceInfo. Both builders add only non-empty values, turn the
 * object into a string and return the output of KeyManager's encrypt instead of the plain JSON.
 */
package com.qihoo.gamecenter.sdk.pay.card;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.security.KeyManager;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.util.DigestUtils;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;
import com.qihoo.gamecenter.sdk.support.utils.LocationUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditUtil
{
  /**
   * Every optional field is null, so the payload holds only the hashed device id, or nothing when
   * that id is empty.
   */
  public static String getCreditBaseInfo(Context context)
  {
    return buildQuickInfo(context, null, null, null, null, null, null, null, null, null, null, null, false);
  }
  
  /**
   * The bank code goes out as sub_bank_code and the bind id under bind_id, because the bind-card
   * flag is false here.
   */
  public static String getCreditCardInfo(Context context, String bindId, String bankCode)
  {
    bankCode = buildQuickInfo(context, bindId, null, null, null, null, null, null, null, null, bankCode, null, false);
    
    return bankCode;
  }
  
  /**
   * The only entry that passes true for the bind-card flag, so the bind id is written under bindid
   * rather than bind_id.
   */
  public static String getBindCardInfo(Context context, String bindId, String cardNo, String cardPhone)
  {
    return buildQuickInfo(context, bindId, cardNo, null, null, cardPhone, null, null, null, null, null, null, true);
  }
  
  /**
   * Takes the same path as getCreditCardInfo despite sharing a name with the bind-card overload,
   * so here the bind id is written as bind_id.
   */
  public static String getBindCardInfo(Context context, String bindId, String subBankCode)
  {
    return getCreditCardInfo(context, bindId, subBankCode);
  }
  
  /**
   * Public overload for callers that fill any mix of fields; it always uses the bind_id key.
   */
  public static String buildQuickInfo(Context context, String bindId, String cardNo, String cardExpire, String cvv2, String cardPhone, String idNo, String accname, String card_pwd, String cardType, String sub_bank_code, String need_bind)
  {
    return buildQuickInfo(context, bindId, cardNo, cardExpire, cvv2, cardPhone, idNo, accname, card_pwd, cardType, sub_bank_code, need_bind, false);
  }
  
  private static String buildQuickInfo(Context context, String bindId, String cardNo, String cardExpire, String cvv2, String cardPhone, String idNo, String accname, String card_pwd, String cardType, String sub_bank_card, String need_bind, boolean forBundInfo)
  {
    JSONObject jsonObj = new JSONObject();
    
    // Every other field is nested inside the check on this digest, so an empty digest yields "{}"
    // before encryption.
    String did = DigestUtils.digest(AppInfo.getDeviceId(context));
    com.qihoo.gamecenter.sdk.pay.explain.PayLog.debug("CreditUtil", "did=", did);
    try
    {
      if (!TextUtils.isEmpty(did))
      {
        jsonObj.put("did", did);
        if (!TextUtils.isEmpty(bindId))
        {
          // the bind-card request uses a different key for the bind id
          if (forBundInfo) {
            jsonObj.put("bindid", bindId);
          } else {
            jsonObj.put("bind_id", bindId);
          }
        }
        if (!TextUtils.isEmpty(cardNo)) {
          jsonObj.put("card_no", cardNo);
        }
        if (!TextUtils.isEmpty(cardExpire)) {
          jsonObj.put("card_expire", cardExpire);
        }
        if (!TextUtils.isEmpty(cvv2)) {
          jsonObj.put("cvv2", cvv2);
        }
        if (!TextUtils.isEmpty(cardPhone)) {
          jsonObj.put("card_phone", cardPhone);
        }
        if (!TextUtils.isEmpty(idNo)) {
          jsonObj.put("idno", idNo);
        }
        if (!TextUtils.isEmpty(accname)) {
          jsonObj.put("accname", accname);
        }
        if (!TextUtils.isEmpty(card_pwd)) {
          jsonObj.put("card_pwd", card_pwd);
        }
        if (!TextUtils.isEmpty(cardType)) {
          jsonObj.put("cardtype", cardType);
        }
        if (!TextUtils.isEmpty(sub_bank_card)) {
          jsonObj.put("sub_bank_code", sub_bank_card);
        }
        if (!TextUtils.isEmpty(need_bind)) {
          jsonObj.put("need_bind", need_bind);
        }
      }
    }
    catch (JSONException e)
    {
      // A JSON failure stops further fields from being added, but the partly built object is still
      // serialized and encrypted below.
      com.qihoo.gamecenter.sdk.pay.explain.PayLog.warn("CreditUtil", e.toString());
    }
    String quickInfo = jsonObj.toString();
    com.qihoo.gamecenter.sdk.pay.explain.PayLog.debug("CreditUtil", "quickInfo length=", String.valueOf(quickInfo.length()));
    return KeyManager.getInstance().encrypt(quickInfo);
  }
  
  /**
   * With isPreZip true the location lookup is skipped, and the payload holds at most imsi, mac and
   * mobile_num.
   */
  public static String buildDeviceInfo(Context context, boolean isPreZip)
  {
    String latitude = null;
    String time = null;
    String longitude = null;
    
    JSONObject jsonObj = new JSONObject();
    
    String imsi = AppInfo.getImsi(context);
    String macAddress = AppInfo.getMacAddress(context);
    String mobile_num = AppInfo.getMobileNumber(context);
    if (!isPreZip)
    {
      // Starts with an empty provider; if it is still empty after updateLocation, no coordinates
      // are read and no position is written.
      Location loc = new Location("");
      com.qihoo.gamecenter.sdk.pay.explain.PayLog.debug("CreditUtil", "start updateLocation");
      LocationUtils.updateLocation(context, loc);
      com.qihoo.gamecenter.sdk.pay.explain.PayLog.debug("CreditUtil", "end updateLocation");
      if (!TextUtils.isEmpty(loc.getProvider()))
      {
        String loc_tostring = loc.toString();
        com.qihoo.gamecenter.sdk.pay.explain.PayLog.debug("CreditUtil", "loc=", loc_tostring);
        latitude = String.valueOf(loc.getLatitude());
        longitude = String.valueOf(loc.getLongitude());
        time = String.valueOf(loc.getTime());
      }
    }
    try
    {
      // Both coordinates are required, and time is always set along with them. For example,
      // latitude 1.5, longitude 2.5 and time 0 give "1.5|2.5|0", nine characters, which is stored
      // whole.
      if ((!TextUtils.isEmpty(latitude)) && (!TextUtils.isEmpty(longitude)))
      {
        String position = latitude + "|" + longitude + "|" + time;
        // the position value is limited to 64 characters
        if (position.length() > 64)
        {
          // Keeps the first 64 characters, so an overlong value loses the end of its time part
          // first.
          position = position.substring(0, 64);
          jsonObj.put("position", position);
        }
        else
        {
          jsonObj.put("position", position);
        }
      }
      if (!TextUtils.isEmpty(imsi)) {
        jsonObj.put("imsi", imsi);
      }
      if (!TextUtils.isEmpty(macAddress)) {
        jsonObj.put("mac", macAddress);
      }
      if (!TextUtils.isEmpty(mobile_num)) {
        jsonObj.put("mobile_num", mobile_num);
      }
    }
    catch (JSONException e)
    {
      // As in buildQuickInfo, fields added before the failure are still encrypted and returned.
      com.qihoo.gamecenter.sdk.pay.explain.PayLog.error("CreditUtil", e.toString());
    }
    String deviceInfo = jsonObj.toString();
    return KeyManager.getInstance().encrypt(deviceInfo);
  }
  
  /**
   * Always runs the location lookup.
   */
  public static String getDeviceInfo(Context context)
  {
    return buildDeviceInfo(context, false);
  }
}
