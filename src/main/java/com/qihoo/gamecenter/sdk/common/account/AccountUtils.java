/*
 * Classifies an account name as an e-mail address, a mainland mobile number or anything else.
 * E-mail is tested with a regular expression. Phones go through normalizePhone, which strips a
 * "+86" prefix and requires eleven digits starting with '1'.
 */
package com.qihoo.gamecenter.sdk.common.account;

import android.text.TextUtils;

import java.util.regex.Pattern;

public class AccountUtils
{
  /**
   * E-mail is tested first, so a name matching both tests yields 1. For example, "+8613800000000"
   * becomes "13800000000" and yields 2, and "alice" yields 4.
   */
  public static int getAccountType(String paramString)
  {
    if (isEmail(paramString))
      return 1;
    if (isPhoneNumber(paramString))
      return 2;
    return 4;
  }

  // Returns the 11-digit mainland mobile number without a "+86" prefix, or null if it is not one
  public static String normalizePhone(String paramString)
  {
    if (paramString != null)
    {
      paramString = paramString.trim();
      if (paramString.startsWith("+86"))
        paramString = paramString.substring(3);
      if (paramString.length() == 11)
      {
        if ((paramString.charAt(0) == '1') && (isDigitsOnly(paramString)))
          return paramString;
        return null;
      }
    }
    return null;
  }

  public static boolean isDigitsOnly(String paramString)
  {
    boolean bool1 = false;
    if (!TextUtils.isEmpty(paramString))
    {
      for (int i = paramString.length() - 1; i >= 0; i--)
      {
        if (!Character.isDigit(paramString.charAt(i)))
          return bool1;
      }
      return true;
    }
    return bool1;
  }

  public static boolean isEmail(String paramString)
  {
    return Pattern.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", paramString);
  }

  public static boolean isPhoneNumber(String paramString)
  {
    return !TextUtils.isEmpty(normalizePhone(paramString));
  }
}
