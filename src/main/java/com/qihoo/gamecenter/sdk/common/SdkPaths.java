package com.qihoo.gamecenter.sdk.common;

import android.app.Activity;

import java.io.File;

/**
 * Where the SDK keeps its files: a folder of the app's own files ending with a separator.
 */
public class SdkPaths {

    public static String getBaseFolder(Activity activity) {
        return new File(activity.getFilesDir(), "360sdk").getPath() + File.separator;
    }
}
