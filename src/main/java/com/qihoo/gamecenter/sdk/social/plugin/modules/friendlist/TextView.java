package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist;

import android.content.Context;
import android.text.TextUtils;

/**
 * A TextView for list rows, which are bound again and again: the text is only set when it changed.
 */
public class TextView extends android.widget.TextView {

    public TextView(Context context) {
        super(context);
    }

    public void setTextOptimized(CharSequence text) {
        if (!TextUtils.equals(getText(), text)) {
            setText(text);
        }
    }
}
