/*
 * Stand-in for the 360 secure keyboard SDK (com.qihoo.safepay.keyboard), outside code that no registry serves:
 * the layout description of a keyboard (1 portrait, 2 landscape).
 */
package com.qihoo.safepay.keyboard.bean;

import android.content.Context;

public class KeyboardInfo {

    public final int type;
    public final int height;

    private KeyboardInfo(int type, int height) {
        this.type = type;
        this.height = height;
    }

    public static KeyboardInfo newStandardInstance(Context context, int type) {
        float density = context.getResources().getDisplayMetrics().density;
        return new KeyboardInfo(type, (int) ((type == 2 ? 160 : 216) * density));
    }
}
