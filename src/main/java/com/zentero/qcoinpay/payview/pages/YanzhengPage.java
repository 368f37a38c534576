package com.zentero.qcoinpay.payview.pages;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentero.framework.ui.OnSingleClickListener;
import com.zentero.qcoinpay.BasePage;
import com.zentero.qcoinpay.common.DrawableFactory;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.config.PayConstants;
import com.zentero.qcoinpay.payview.customview.TitleBar;
import com.zentero.qcoinpay.utils.ViewUtils;

/**
 * 身份验证页：确认后complete()，可跳过时（CAN_SKIP）也可onSkip()
 */
abstract class YanzhengPage extends BasePage {

    private final String isSetPwd;
    private final String canSkip;
    private final String title;

    YanzhengPage(Activity activity, String isSetPwd, String canSkip, String title) {
        super(activity);
        this.isSetPwd = isSetPwd;
        this.canSkip = canSkip;
        this.title = title;
        init();
    }

    protected abstract void complete();

    protected abstract void onSkip();

    @Override
    protected TitleBar createTitleBar() {
        TitleBar titleBar = new TitleBar(activity, null);
        titleBar.setTitle(title);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onExit();
            }
        });
        return titleBar;
    }

    @Override
    public void initContentView(RelativeLayout content, Configuration config) {
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        int pd = ViewUtils.dip2px(activity, 15);
        column.setPadding(pd, pd, pd, pd);
        column.addView(button(StringResources.getString(StringKey.confirm), new OnSingleClickListener() {
            public void onSingleClick(View v) {
                complete();
            }
        }));
        if (PayConstants.CAN_SKIP.equals(canSkip)) {
            column.addView(button(StringResources.getString(StringKey.next_step), new OnSingleClickListener() {
                public void onSingleClick(View v) {
                    onSkip();
                }
            }));
        }
        content.addView(column, new RelativeLayout.LayoutParams(-1, -2));
    }

    TextView button(String text, View.OnClickListener listener) {
        TextView button = new TextView(activity);
        button.setText(text);
        button.setTextColor(0xffffffff);
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundDrawable(DrawableFactory.createButtonDrawable(0xfffb6a00, 0xffcccccc, 0xffe15f00,
                ViewUtils.dip2px(activity, 3)));
        button.setOnClickListener(listener);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, ViewUtils.dip2px(activity, 44));
        lp.topMargin = ViewUtils.dip2px(activity, 10);
        button.setLayoutParams(lp);
        return button;
    }

    @Override
    protected void onExit() {
        getTopPageControl().popPage();
    }
}
