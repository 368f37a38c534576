package com.qihoo.gamecenter.sdk.support.share3rd;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Which share channels the phone offers: WeChat (the app installed), SMS (an app takes smsto:), the
 * clipboard (always), other apps (one takes a text to send).
 */
public class ShareChecker {

    public static boolean checkTimeline(Context context) {
        return hasWeixin(context);
    }

    public static boolean checkFriends(Context context) {
        return hasWeixin(context);
    }

    public static boolean checkSms(Context context) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean checkClipboard(Context context) {
        return true;
    }

    public static boolean checkOther(Context context) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").resolveActivity(context.getPackageManager()) != null;
    }

    private static boolean hasWeixin(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
