package com.qihoo.gamecenter.sdk.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A loading indicator: a spinner with a tip text.
 */
public class ProgressView extends LinearLayout {
    private final TextView tipView;

    public ProgressView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        addView(new ProgressBar(context));
        tipView = new TextView(context);
        addView(tipView);
    }

    public void setViewTips(String tip) {
        tipView.setText(tip);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
