package com.qihoo.gamecenter.sdk.login.plugin.component;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * The root of the login screens; the window resizes it when the soft keyboard shows (SOFT_INPUT_ADJUST_RESIZE).
 */
public class ResizeRelativeLayout extends RelativeLayout {

    public ResizeRelativeLayout(Context context) {
        super(context);
    }
}
