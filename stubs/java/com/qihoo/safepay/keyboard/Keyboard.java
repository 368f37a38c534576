/*
 * Stand-in for the 360 secure keyboard SDK (com.qihoo.safepay.keyboard), outside code that no registry serves:
 * a digit keyboard of the size its KeyboardInfo gives.
 */
package com.qihoo.safepay.keyboard;

import android.content.Context;

import com.qihoo.safepay.keyboard.bean.KeyboardInfo;

public class Keyboard {

    private final KeyboardInfo info;

    public Keyboard(Context context, KeyboardInfo info) {
        this.info = info;
    }

    public int getHeight() {
        return info.height;
    }
}
