package com.zentero.qcoinpay.payview.pages;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentero.framework.ui.OnSingleClickListener;
import com.zentero.qcoinpay.BasePage;
import com.zentero.qcoinpay.common.DrawableFactory;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.payview.customview.TitleBar;
import com.zentero.qcoinpay.utils.ViewUtils;

/**
 * 昵称验证页：确认后回调onSuccess
 */
class YanzhengnichengPage extends BasePage {

    interface Callback {
        void onSuccess(boolean isRuned);
    }

    private final Callback callback;

    YanzhengnichengPage(Activity activity, Callback callback) {
        super(activity);
        this.callback = callback;
        init();
    }

    @Override
    protected TitleBar createTitleBar() {
        TitleBar titleBar = new TitleBar(activity, null);
        titleBar.setTitle(StringResources.getString(StringKey.mobile_pwd));
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onExit();
            }
        });
        return titleBar;
    }

    @Override
    public void initContentView(RelativeLayout content, Configuration config) {
        TextView button = new TextView(activity);
        button.setText(StringResources.getString(StringKey.next_step));
        button.setTextColor(0xffffffff);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundDrawable(DrawableFactory.createButtonDrawable(0xfffb6a00, 0xffcccccc, 0xffe15f00,
                ViewUtils.dip2px(activity, 3)));
        button.setOnClickListener(new OnSingleClickListener() {
            public void onSingleClick(View v) {
                callback.onSuccess(true);
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-1, ViewUtils.dip2px(activity, 44));
        int margin = ViewUtils.dip2px(activity, 15);
        lp.setMargins(margin, margin, margin, 0);
        content.addView(button, lp);
    }

    @Override
    protected void onExit() {
        getTopPageControl().popPage();
    }
}
