/*
 * Reports whether the device runs API level 11 or higher.
 */
package com.zenvono.pay.net;

import android.os.Build;

public final class AndroidVersion {
    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= 11;
    }
}
