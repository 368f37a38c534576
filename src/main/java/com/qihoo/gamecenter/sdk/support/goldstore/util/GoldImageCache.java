/*
 * Maps remote image URLs to local cache files named by a digest of the URL and starts a download
 * when the file is missing. It also starts background loads into image views through
 * ImageLoadRunnable. The cache directory is chosen on each call from the available storage space.
 */
package com.qihoo.gamecenter.sdk.support.goldstore.util;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import com.qihoo.gamecenter.sdk.common.http.HttpExecutor;
import com.qihoo.gamecenter.sdk.common.util.DigestUtils;
import com.qihoo.gamecenter.sdk.common.util.StorageUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.SDCardCfgMgr;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import java.io.File;
import java.net.URLEncoder;

public class GoldImageCache {
    /**
     * Returns the local path whether the file was already there or a download was just started;
     * the download's result is not checked here.
     */
    public static String getLocalImagePath(Context context, String imageUrl, boolean isNinePath) {
        if (context == null || TextUtils.isEmpty(imageUrl)) {
            return null;
        }
        // The digest makes equal URLs map to the same file, and nine-patch images keep the .9.png
        // suffix that Android uses to mark stretchable images.
        String fileName = DigestUtils.digest(imageUrl) + (isNinePath ? ".9.png" : ".png");
        // Cache on external storage when more than 1 MB is available, else in the app's cache dir
        String fileDir = StorageUtils.getAvailableSize() > 1048576 ? SDCardCfgMgr.getUserCacheFolder(context) + File.separator + "imgcache_integral" + File.separator : context.getCacheDir() + File.separator + "imgcache_integral" + File.separator;
        // Creates the directory before the existence check and before the download writes into it.
        new File(fileDir).mkdirs();
        String localUrl = fileDir + fileName;
        if (new File(localUrl).exists()) {
            Logger.debug("GoldUtils", "local already exist the image");
        } else {
            Logger.debug("GoldUtils", "begin download image");
            HttpExecutor.create(context).download(imageUrl, localUrl);
        }
        return localUrl;
    }

    public static String urlEncode(String url) {
        // Falls back to an empty string if encoding throws.
        String result = "";
        try {
            String result2 = URLEncoder.encode(url, "UTF-8");
            return result2;
        } catch (Exception e) {
            e.printStackTrace();
            return result;
        }
    }

    public static void loadImage(Context context, String imgUrl, ImageView imageView) {
        if (!TextUtils.isEmpty(imgUrl) && imageView != null) {
            // new Handler() binds to the calling thread's Looper, so this must be called from a
            // thread that has one, such as the main thread.
            new Thread(new ImageLoadRunnable(context, imgUrl, new Handler(), imageView)).start();
        }
    }
}
