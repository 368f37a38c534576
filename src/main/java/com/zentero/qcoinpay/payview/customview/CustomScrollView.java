package com.zentero.qcoinpay.payview.customview;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 可禁用滚动的ScrollView：setEnabled(false)时不响应拖动
 */
public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
        setFillViewport(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isEnabled() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isEnabled() && super.onTouchEvent(ev);
    }
}
