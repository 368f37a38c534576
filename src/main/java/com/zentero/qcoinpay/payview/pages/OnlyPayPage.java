package com.zentero.qcoinpay.payview.pages;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentero.qcoinpay.BasePage;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.handler.PayHandler;
import com.zentero.qcoinpay.payview.customview.TitleBar;
import com.zentero.qcoinpay.utils.ViewUtils;

/**
 * 跳过验证后：手机支付密码只用于支付，返回即退出
 */
class OnlyPayPage extends BasePage {

    private final PayHandler payHandler;

    OnlyPayPage(Activity activity, PayHandler payHandler) {
        super(activity);
        this.payHandler = payHandler;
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
        TextView hint = new TextView(activity);
        hint.setText(StringResources.getString(StringKey.mobile_pwd_hint));
        hint.setTextColor(0xff888888);
        int pd = ViewUtils.dip2px(activity, 15);
        hint.setPadding(pd, pd, pd, pd);
        content.addView(hint);
    }

    @Override
    protected void onExit() {
        payHandler.handleExit();
    }
}
