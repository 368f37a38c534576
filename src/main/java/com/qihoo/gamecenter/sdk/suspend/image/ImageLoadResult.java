package com.qihoo.gamecenter.sdk.suspend.image;

import android.graphics.Bitmap;

/**
 * A float-menu picture loaded: its URL, whether it is kept rounded, the bitmap.
 */
public class ImageLoadResult {
    private String url;
    private boolean saveToDisk;
    private Bitmap bitmap;

    public void setUrl(String url) { this.url = url; }
    public String getUrl() { return url; }
    public void setSaveToDisk(boolean saveToDisk) { this.saveToDisk = saveToDisk; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
    public Bitmap getBitmap() { return bitmap; }
}
