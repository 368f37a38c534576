/*
 * Reads and writes the login switches, which are kept as longs in the "qh_login_cfg" preference
 * file, and starts LoginConfigFetchTask to refresh them when a network is available. The setters
 * store 1 for true and 0 for false. The getters treat only a stored 1 as true and default to 1
 * when the key is missing. So one-key login stays open and quick random-account registration stays
 * on until the server sets otherwise.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.PreferenceUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

public class LoginLogicConfigHelper {

    /* =====================================================================
     * Static methods
     * ===================================================================== */

    /**
     *
     * 触发逻辑配置的远程获取
     *
     */
    public static void fetchLoginConfig(Context context) {
        Logger.debug("LoginLogicConfigHelper", "fetchLoginConfig entry!");

        if (SdkInfo.isNetworkAvailable(context)) {
            // The fetch runs asynchronously, so the getters below still return the old values
            // right after this call.
            new LoginConfigFetchTask(context).execute();
        }
    }

    /**
     *
     * 是否是一键注册账号
     *
     */
    public static boolean isQuickRegisterRandomAccount(Context pContext, boolean pHasSimCard) {
        Logger.debug("LoginLogicConfigHelper", "isQuickRegisterRandomAccount entry! simcard: ", pHasSimCard);

        // 默认是快速注册
        String key = pHasSimCard ? "quick_register_random_account_sim" : "quick_register_random_account_nosim";
        long defVal = 1;
        // The SIM flag picks one of two keys, so the SIM and no-SIM settings are independent. For
        // example, with only the no-SIM key stored as 0, a device with a SIM still reads the
        // default 1 and gets true.
        long val = PreferenceUtils.getLong4(pContext, key, defVal, "qh_login_cfg");
        Logger.debug("LoginLogicConfigHelper", "key: ", key, " val: ", val);

        return 1 == val;
    }

    public static boolean isOneKeyLoginOpen(Context pContext) {
        // 默认是打开一键登录
        String key = "onekeylogin_open";
        long defVal = 1;
        long val = PreferenceUtils.getLong4(pContext, key, defVal, "qh_login_cfg");
        return 1 == val;
    }

    static void setOneKeyLoginOff(Context pContext, boolean pOneKeyLoginOff) {
        Logger.debug("LoginLogicConfigHelper", "setIsOneKeyLoginOff: ", pOneKeyLoginOff);

        String key = "onekeylogin_open";
        // The stored value follows the argument directly: true writes 1, which isOneKeyLoginOpen
        // reads back as open.
        long val = pOneKeyLoginOff ? 1 : 0;
        PreferenceUtils.putLongTo(pContext, key, val, "qh_login_cfg");
    }

    /**
     *
     * 是否有卡设备下一键注册账号
     *
     */
    static void setQuickRegisterRandomAccountSim(Context pContext, boolean pQuickCardStr) {
        Logger.debug("LoginLogicConfigHelper", "setIsQuickRegisterRandomAccountSim: ", pQuickCardStr);

        String key = "quick_register_random_account_sim";
        long val = pQuickCardStr ? 1 : 0;
        PreferenceUtils.putLongTo(pContext, key, val, "qh_login_cfg");
    }

    /**
     *
     * 是否无卡设备下一键注册账号
     *
     */
    static void setQuickRegisterRandomAccountNoSim(Context pContext, boolean pQuickNoCardStr) {
        Logger.debug("LoginLogicConfigHelper", "setIsQuickRegisterRandomAccountNoSim: ", pQuickNoCardStr);

        String key = "quick_register_random_account_nosim";
        long val = pQuickNoCardStr ? 1 : 0;
        PreferenceUtils.putLongTo(pContext, key, val, "qh_login_cfg");
    }
}
