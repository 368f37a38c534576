package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * One page of the login screen; the login layer shows one at a time.
 */
public abstract class DialogView extends LinearLayout {

    public DialogView(Context context) {
        super(context);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
