package com.zentero.qcoinpay.safeboard;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.zentero.qcoinpay.common.DrawableFactory;
import com.zentero.qcoinpay.utils.ViewUtils;

/**
 * 手机支付密码框：显示安全键盘已输入的位数（每位一个圆点），点击时弹出键盘
 */
public class MobileKeyBoardEditView extends TextView {

    private static final int MAX = 6;

    public MobileKeyBoardEditView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(20);
        setTextColor(0xff333333);
        setClickable(true);
        setMinHeight(ViewUtils.dip2px(context, 44));
        setBackgroundDrawable(DrawableFactory.createSolidDrawable(0xffffffff, 0, 0xffdddddd, 1));
    }

    public void setLength(int length) {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < Math.min(length, MAX); i++) {
            dots.append('●');
        }
        setText(dots);
    }

    public void clear() {
        setLength(0);
    }
}
