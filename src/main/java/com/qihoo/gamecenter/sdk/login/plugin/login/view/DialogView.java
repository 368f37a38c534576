package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

/**
 * One page of the login screen, a white column of views, hidden until shown; the login layer shows one at a time.
 */
public abstract class DialogView extends LinearLayout {

    public DialogView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        int padding = SdkInfo.dip2px(context, 15.0F);
        setPadding(padding, padding, padding, padding);
        setVisibility(View.GONE);
    }

    /** Adds the page's line for errors (red). */
    protected TextView addErrorView() {
        TextView errorView = new TextView(getContext());
        errorView.setTextColor(0xffff0000);
        addView(errorView);
        return errorView;
    }

    /** Adds a button with the text that runs the listener. */
    protected Button addButton(String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        addView(button);
        return button;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
