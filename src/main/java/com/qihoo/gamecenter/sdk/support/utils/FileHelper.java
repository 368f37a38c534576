package com.qihoo.gamecenter.sdk.support.utils;

import java.io.File;

/**
 * File helpers of the support part.
 */
public class FileHelper {

    /** Makes the folder (and its parents) when it does not exist. */
    public static boolean prepareDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
