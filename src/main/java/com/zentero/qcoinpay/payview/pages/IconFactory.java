package com.zentero.qcoinpay.payview.pages;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zentero.qcoinpay.resource.ResourceLoader;

/**
 * 图标：取自打包的图片资源（ResourceLoader须已由页面创建）
 */
class IconFactory {

    static Drawable getIcon(int resId) {
        return ResourceLoader.getInstance(null).getDrawable(resId);
    }

    static void setIcon(ImageView view, int resId) {
        view.setImageDrawable(getIcon(resId));
    }
}
