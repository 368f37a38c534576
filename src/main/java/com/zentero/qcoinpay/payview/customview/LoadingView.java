package com.zentero.qcoinpay.payview.customview;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentero.qcoinpay.common.DrawableFactory;
import com.zentero.qcoinpay.utils.ViewUtils;

/**
 * 提示气泡：在指定位置显示一段提示
 */
public class LoadingView extends RelativeLayout {

    private final TextView tipText;

    public LoadingView(Context context) {
        super(context);
        tipText = new TextView(context);
        tipText.setTextSize(12);
        tipText.setTextColor(Color.WHITE);
        int pd = ViewUtils.dip2px(context, 6);
        tipText.setPadding(pd, pd, pd, pd);
        tipText.setBackgroundDrawable(DrawableFactory.createSolidDrawable(0xcc000000, ViewUtils.dip2px(context, 3), 0, 0));
        addView(tipText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void show(int top, int left, String tip) {
        tipText.setText(tip);
        LayoutParams lp = (LayoutParams) tipText.getLayoutParams();
        lp.topMargin = top;
        lp.leftMargin = left;
        tipText.setLayoutParams(lp);
    }
}
