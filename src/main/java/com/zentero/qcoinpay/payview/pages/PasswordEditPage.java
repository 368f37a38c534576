package com.zentero.qcoinpay.payview.pages;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.safepay.keyboard.Keyboard;
import com.qihoo.safepay.keyboard.KeyboardView;
import com.qihoo.safepay.keyboard.bean.KeyboardInfo;
import com.zentero.framework.ui.OnSingleClickListener;
import com.zentero.qcoinpay.BasePage;
import com.zentero.qcoinpay.common.DrawableFactory;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.payview.customview.TitleBar;
import com.zentero.qcoinpay.safeboard.MobileKeyBoardEditView;
import com.zentero.qcoinpay.utils.ToastUtil;
import com.zentero.qcoinpay.utils.ViewUtils;

/**
 * 设置手机支付密码：安全键盘输入6位数字，确认后回调onSuccess
 */
class PasswordEditPage extends BasePage {

    interface Callback {
        void onSuccess(PasswordEditPage page);
    }

    private final Callback callback;
    MobileKeyBoardEditView pwdView;
    KeyboardView keyboardView;
    TextView confirmButton;
    /** the password as the secure keyboard sealed it, and its MD5 */
    String sec;
    String secMd5;

    PasswordEditPage(Activity activity, String reqFlag, Callback callback) {
        super(activity);
        this.callback = callback;
        init();
    }

    @Override
    protected TitleBar createTitleBar() {
        TitleBar titleBar = new TitleBar(activity, null);
        titleBar.setTitle(StringResources.getString(StringKey.set_mobile_pwd));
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

        TextView hint = new TextView(activity);
        hint.setText(StringResources.getString(StringKey.mobile_pwd_hint1));
        hint.setTextColor(0xff888888);
        column.addView(hint);

        pwdView = new MobileKeyBoardEditView(activity);
        column.addView(pwdView, new LinearLayout.LayoutParams(-1, ViewUtils.dip2px(activity, 44)));

        confirmButton = new TextView(activity);
        confirmButton.setText(StringResources.getString(StringKey.confirm));
        confirmButton.setTextColor(0xffffffff);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setBackgroundDrawable(DrawableFactory.createButtonDrawable(0xfffb6a00, 0xffcccccc, 0xffe15f00,
                ViewUtils.dip2px(activity, 3)));
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new OnSingleClickListener() {
            public void onSingleClick(View v) {
                callback.onSuccess(PasswordEditPage.this);
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, ViewUtils.dip2px(activity, 44));
        lp.topMargin = pd;
        column.addView(confirmButton, lp);

        keyboardView = new KeyboardView(activity);
        keyboardView.setKeyboard(new Keyboard(activity, KeyboardInfo.newStandardInstance(activity, ViewUtils.getKeyboardType(activity))));
        keyboardView.setOnKeyboardLegalActionListener(new KeyboardView.OnKeyboardLegalActionListener() {
            public void onChanged(int length) {
                pwdView.setLength(length);
                confirmButton.setEnabled(false);
            }

            public void onCompleted() {
                sec = keyboardView.getSec();
                secMd5 = keyboardView.getSecMd5();
                confirmButton.setEnabled(true);
            }

            public void onError(int type) {
                pwdView.clear();
                ToastUtil.show(activity, StringResources.getString(type == 200 ? StringKey.illegal_input_repeat
                        : type == 300 ? StringKey.illegal_input_loopup
                        : type == 400 ? StringKey.illegal_input_loopdown : StringKey.illegal_input_other));
            }
        });
        column.addView(keyboardView);
        content.addView(column, new RelativeLayout.LayoutParams(-1, -2));
    }

    void closeSoftInput() {
        ViewUtils.hideSoftInput(activity);
    }

    @Override
    public void onExit() {
        getTopPageControl().popPage();
    }
}
