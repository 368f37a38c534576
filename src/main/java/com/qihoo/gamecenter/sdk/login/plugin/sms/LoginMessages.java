package com.qihoo.gamecenter.sdk.login.plugin.sms;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;

/**
 * Login error texts by errno, and the accounts the SDK does not remember or offer: the random accounts the
 * server made up (names starting with 360U), which the user never typed.
 */
public class LoginMessages {

    public static String getErrorMessage(int errno, String message) {
        switch (errno) {
            case 5009:
                return LoginTexts.getMessage(TextKey.pay_login_name_or_pwd_error);
            case 5010:
                return LoginTexts.getMessage(TextKey.pay_login_too_times);
            case 5011:
                return LoginTexts.getMessage(TextKey.pay_login_account_invalid);
            case 4010:
                return LoginTexts.getMessage(TextKey.pay_login_expiry);
            default:
                return TextUtils.isEmpty(message) && errno != 0 ? LoginTexts.getMessage(TextKey.pay_login_fail) : message;
        }
    }

    public static boolean isExcluded(Context context, String account) {
        return TextUtils.isEmpty(account) || account.startsWith("360U");
    }

    public static boolean isExcludedAccount(Context context, String account) {
        return isExcluded(context, account);
    }

    public static boolean isIgnoredAccount(Context context, String account) {
        return isExcluded(context, account);
    }
}
