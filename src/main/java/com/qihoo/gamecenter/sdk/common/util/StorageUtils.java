package com.qihoo.gamecenter.sdk.common.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the shared storage, in bytes (0 when it is not mounted).
 */
public class StorageUtils {

    public static long getAvailableSize() {
        try {
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return 0L;
            }
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
        } catch (Exception e) {
            Log2.error("StorageUtils", "getAvailableSize error!", e);
            return 0L;
        }
    }
}
