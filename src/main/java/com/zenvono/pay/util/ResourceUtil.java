package com.zenvono.pay.util;

import android.content.Context;

/**
 * 按名称在应用包中查找资源id
 */
public final class ResourceUtil {
    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getIdId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getId(context, name, "string");
    }

    public static int getArrayId(Context context, String name) {
        return getId(context, name, "array");
    }
}
