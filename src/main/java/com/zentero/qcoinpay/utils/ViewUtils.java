package com.zentero.qcoinpay.utils;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;

import com.zentero.framework.util.EncodeUtils;
import com.zentero.framework.util.UiUtils;
import com.zentero.qcoinpay.QcoinActivity;

import java.util.Map;
import java.util.TreeMap;

public class ViewUtils {

    /** sorted key=value pairs joined by & */
    private static String joinSorted(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return sb.toString();
    }

    /** the parameters, sorted and joined, AES-encrypted with the order key, Base64 */
    public static String secureUrlParams(Context context, Map<String, String> params, String key) throws Exception {
        AesCipher aes = new AesCipher(key.substring(0, 16), key.substring(16, key.length()), "AES/CBC/PKCS5Padding", 128);
        return EncodeUtils.encode(aes.encrypt(joinSorted(params)));
    }

    /** MD5 of the sorted parameters followed by the order key */
    public static String sign(Map<String, String> params, String key) {
        return Md5Utils.md5(joinSorted(params) + key);
    }

    public static int dpToPx(Context context, float dp) {
        return UiUtils.dipToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public static int generateId() {
        return generateViewId();
    }

    public static Configuration getConfiguration(Context context) {
        return context.getResources().getConfiguration();
    }

    /** secure keyboard layout: 1 portrait, 2 landscape */
    public static int getKeyboardType(Context context) {
        return getConfiguration(context).orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }

    public static int getStatusBarHeight(Context context) {
        return UiUtils.getStatusBarHeight(context);
    }

    public static void hideSoftInput(Activity activity) {
        UiUtils.hideSoftInput(activity);
    }

    public static void smoothScrollTo(Context context, ScrollView scrollView, int y, int duration) {
        ObjectAnimator.ofInt(scrollView, "scrollY", y).setDuration(duration).start();
    }

    public static void animateScrollTo(Context context, ScrollView scrollView, int y, int duration) {
        smoothScrollTo(context, scrollView, y, duration);
    }

    public static void smoothScrollBy(Context context, ScrollView scrollView, int dy, int duration) {
        smoothScrollTo(context, scrollView, scrollView.getScrollY() + dy, duration);
    }

    /** from the pay page: set the account pay password, or (mobile) the mobile pay password */
    public static void startSetPwd(Activity activity, boolean mobile) {
        if (mobile) {
            ((QcoinActivity) activity).startSetMobilePwd(false);
        } else {
            ((QcoinActivity) activity).showSetPwdPage();
        }
    }

    /** from the pay page: reset the account pay password */
    public static void gotoFindPwd(Activity activity) {
        ((QcoinActivity) activity).showFindPwdPage();
    }

    /** from the pay page: set a new mobile pay password in place of a forgotten one */
    public static void gotoFindMobilePwd(Activity activity) {
        ((QcoinActivity) activity).startSetMobilePwd(true);
    }

    /** checks a new password and its confirmation; returns the error text, or "" when acceptable */
    public static String checkPassword(String pwd, String confirm, String loginName, String loginPwd) {
        if (pwd.length() < 6 || pwd.length() > 20) {
            return "密码长度应为6-20位";
        }
        if (!pwd.equals(confirm)) {
            return "两次输入的密码不一致";
        }
        if (!TextUtils.isEmpty(loginName) && pwd.equals(loginName)) {
            return "支付密码不能与账号相同";
        }
        if (!TextUtils.isEmpty(loginPwd) && pwd.equals(loginPwd)) {
            return "支付密码不能与登录密码相同";
        }
        return "";
    }

    public static String checkPayPassword(String pwd, String confirm, String loginName, String loginPwd) {
        return checkPassword(pwd, confirm, loginName, loginPwd);
    }
}
