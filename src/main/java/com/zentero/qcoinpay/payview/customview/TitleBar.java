package com.zentero.qcoinpay.payview.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.utils.ViewUtils;

/**
 * 页面标题栏：左侧返回按钮，居中标题
 */
public class TitleBar extends RelativeLayout {

    private final TextView backButton;
    private final TextView titleText;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xfff7f7f7);

        backButton = new TextView(context);
        backButton.setText("< " + StringResources.getString(StringKey.goback));
        backButton.setTextSize(15);
        backButton.setTextColor(0xff333333);
        backButton.setGravity(Gravity.CENTER_VERTICAL);
        int pd = ViewUtils.dip2px(context, 12);
        backButton.setPadding(pd, 0, pd, 0);
        backButton.setVisibility(View.INVISIBLE);
        LayoutParams backParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT, TRUE);
        addView(backButton, backParams);

        titleText = new TextView(context);
        titleText.setTextSize(18);
        titleText.setTextColor(0xff333333);
        titleText.setSingleLine();
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT, TRUE);
        addView(titleText, titleParams);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }


    /** shows the back button; a tap on it calls the listener */
    public void setOnBackClickListener(View.OnClickListener listener) {
        backButton.setOnClickListener(listener);
        backButton.setVisibility(listener == null ? View.INVISIBLE : View.VISIBLE);
    }
}
