package com.zenvono.pay.util;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;

public final class DisplayUtil {
    // 设备标识(ANDROID_ID)
    public static String deviceInfo = "";

    public static void init(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId != null) {
            deviceInfo = androidId;
        }
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
