package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.adapter;

import android.graphics.Bitmap;
import android.view.View;

/**
 * A picture a list row needs: its row view, item position, column and item; bitmap once loaded.
 */
public class LoadRequest {
    public final View view;
    public final int position;
    public final int column;
    public final Object item;
    public Bitmap bitmap;

    public LoadRequest(View view, int position, int column, Object item) {
        this.view = view;
        this.position = position;
        this.column = column;
        this.item = item;
    }
}
