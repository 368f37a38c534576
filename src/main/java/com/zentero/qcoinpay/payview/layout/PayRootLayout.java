package com.zentero.qcoinpay.payview.layout;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * PayPanel的根布局：尺寸变化（横竖屏切换）后重新弹出手机密码键盘
 */
class PayRootLayout extends RelativeLayout {

    final PayPanel panel;

    PayRootLayout(PayPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (oldw != 0 && panel.isKeyboardShown()) {
            post(new Runnable() {
                public void run() {
                    panel.triggerMobilePwdClick();
                }
            });
        }
    }
}
