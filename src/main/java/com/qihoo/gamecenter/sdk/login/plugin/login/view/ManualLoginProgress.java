package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.util.AppInfo;

/**
 * The "please wait" overlay of a login in progress: a spinner and a text over a dimmed screen, which takes
 * the touches meanwhile.
 */
public class ManualLoginProgress extends RelativeLayout {
    private final TextView tipView;

    public ManualLoginProgress(Context context, String appKey) {
        super(context);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(0x80000000);
        setClickable(true);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.HORIZONTAL);
        box.setGravity(Gravity.CENTER_VERTICAL);
        int padding = AppInfo.dipToPx(context, 15F);
        box.setPadding(padding, padding, padding, padding);
        box.setBackgroundColor(Color.WHITE);
        box.addView(new ProgressBar(context));
        tipView = new TextView(context);
        tipView.setTextColor(0xff333333);
        tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15F);
        tipView.setPadding(padding, 0, 0, 0);
        box.addView(tipView);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(box, lp);
    }

    public void show(String tip) {
        tipView.setText(tip);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }
}
