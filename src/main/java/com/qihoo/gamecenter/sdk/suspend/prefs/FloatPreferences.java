/*
 * Static accessors for one private SharedPreferences file holding the floating icon's guide flag,
 * switch value, position and per-item boolean flags. The private helpers add a fixed qlocal_float_
 * prefix, while getStoredFlag reads a key exactly as given. Every flag accessor except the
 * benefit-id pair also appends the user key from LocalService, so each user keeps separate values.
 * Boolean and int setters return commit's success flag; the guide and switch setters return
 * nothing.
 */
package com.qihoo.gamecenter.sdk.suspend.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.qihoo.gamecenter.sdk.suspend.check.LocalService;

/**
 * The warnings are suppressed for the whole class, but every getSharedPreferences call here uses
 * MODE_PRIVATE.
 */
@SuppressLint({
        "WorldReadableFiles", "InlinedApi", "WorldWriteableFiles"
})
public class FloatPreferences {
    private static final String NAME_PREF = "qlocal_float_sdk_share_preference";

    // Joined with an item key and, for most, the user key; for example, setPersonal(ctx, "a.b",
    // false) with user key u1 writes qlocal_float_personal_a.bu1.
    private static final String KEY_MSG = "msg_";
    private static final String KEY_REDPOINT = "redpoint_";
    private static final String KEY_SERVICE = "service_";

    private static final String KEY_PERSONAL = "personal_";
    private static final String KEY_PAYSALE = "paysale_";

    // setInt and getInt wrap these as qlocal_float_x_ and qlocal_float_y_.
    private static final String KEY_X = "x";

    private static final String KEY_Y = "y";

    private static final String KEY_SWITCH = "switch";

    private static final String KEY_BENEFITID = "benefit_id_";

    private static final String KEY_MY_GIFT = "mygift_";

    private static final String KEY_MY_GIFT_MORE = "mygift_more_";


    // 浮标是否已显式
    public static void setGuidShowed(Context context, boolean isShowed) {
        SharedPreferences sp = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        // Uses its own full key outside the prefixing helpers; isGuidShowed reads it back with
        // default false.
        sp.edit().putBoolean("qlocal_float_guid_is_showed_", isShowed).commit();
    }

    public static boolean isGuidShowed(Context context) {
        SharedPreferences sp = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        return sp.getBoolean("qlocal_float_guid_is_showed_", false);
    }

    // 红点
    public static boolean getRedPoint(Context context, String redPointKey) {
        // Reads qlocal_float_redpoint_ plus key plus user key; a missing entry reads as false.
        return getBoolean(context, KEY_REDPOINT + redPointKey + LocalService.getInstance(context).getUserKey());
    }

    public static boolean setRedPoint(Context context, String key, boolean value) {
        return setBoolean(context, KEY_REDPOINT + key + LocalService.getInstance(context).getUserKey(), value);
    }

    // 消息管理key
    public static boolean setMsg(Context context, String key, boolean value) {
        return setBoolean(context, KEY_MSG + key + LocalService.getInstance(context).getUserKey(), value);
    }

    // 服务管理
    public static boolean setService(Context context, String key, boolean value) {
        return setBoolean(context, KEY_SERVICE + key + LocalService.getInstance(context).getUserKey(), value);
    }

    // 个人中心key
    public static boolean setPersonal(Context context, String key, boolean value) {
        return setBoolean(context, KEY_PERSONAL + key + LocalService.getInstance(context).getUserKey(), value);
    }

    // 直接按完整key读取
    public static boolean getStoredFlag(Context context, String key) {
        // No prefix is added here, so to read what setMsg wrote, the caller must pass the full
        // stored key, such as qlocal_float_msg_ plus item key plus user key.
        SharedPreferences sp = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static boolean setPaysale(Context context, String key, boolean value) {
        return setBoolean(context, KEY_PAYSALE + key + LocalService.getInstance(context).getUserKey(), value);
    }

    // 我的礼包key
    public static boolean setMyGiftMore(Context context, String key, boolean value) {
        return setBoolean(context, KEY_MY_GIFT_MORE + key + LocalService.getInstance(context).getUserKey(), value);
    }

    public static boolean setMyGift(Context context, String key, boolean value) {
        return setBoolean(context, KEY_MY_GIFT + key + LocalService.getInstance(context).getUserKey(), value);
    }

    public static boolean setBenefitId(Context context, String key, boolean value) {
        // No user key is appended, so benefit-id flags are shared by all users.
        return setBoolean(context, KEY_BENEFITID + key, value);
    }

    public static boolean getBenefitId(Context context, String key) {
        return getBoolean(context, KEY_BENEFITID + key);
    }

    // x坐标
    public static boolean setX(Context context, int value) {
        return setInt(context, KEY_X, value);
    }

    public static int getX(Context context) {
        // An unsaved position reads as 0.
        return getInt(context, KEY_X);
    }

    // y坐标
    public static boolean setY(Context context, int value) {
        return setInt(context, KEY_Y, value);
    }

    public static int getY(Context context) {
        return getInt(context, KEY_Y);
    }

    private static boolean setInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("qlocal_float_" + key + "_", value);
        return editor.commit();
    }

    private static int getInt(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        return sp.getInt("qlocal_float_" + key + "_", 0);
    }

    // 浮标开关值
    public static int getSwitch(Context context) {
        SharedPreferences sp = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        // Defaults to 1 when nothing is stored, and FloatWindowManager treats 1 as the value that
        // allows the menu.
        return sp.getInt("qlocal_float_" + KEY_SWITCH, 1);
    }

    public static void setSwitch(Context context, int value) {
        SharedPreferences sp = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("qlocal_float_" + KEY_SWITCH, value);
        // commit writes synchronously; its result is discarded here.
        editor.commit();
    }

    private static boolean setBoolean(Context context, String key, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The prefix is added here and in getBoolean, so a flag must be read through getBoolean,
        // or through getStoredFlag with the prefix included.
        editor.putBoolean("qlocal_float_" + key, value);
        return editor.commit();
    }

    private static boolean getBoolean(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
        return sp.getBoolean("qlocal_float_" + key, false);
    }
}
