package com.zentero.qcoinpay.payview.pages;

import android.app.Activity;
import android.content.Intent;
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
import com.zentero.qcoinpay.QcoinBaseResponseHandler;
import com.zentero.qcoinpay.common.DrawableFactory;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.page.MobilePwdRequest;
import com.zentero.qcoinpay.payview.customview.TitleBar;
import com.zentero.qcoinpay.safeboard.MobileKeyBoardEditView;
import com.zentero.qcoinpay.utils.ToastUtil;
import com.zentero.qcoinpay.utils.ViewUtils;

import org.json.JSONObject;

/**
 * 设置手机支付密码：安全键盘输入6位数字，确认后存到服务器（账户为Activity的extras qid, q, t），成功时回调onSuccess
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
                savePassword();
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

    /** the password goes to the account the Activity was opened for (extras qid, q, t) */
    private void savePassword() {
        Intent in = activity.getIntent();
        new MobilePwdRequest(activity, new QcoinBaseResponseHandler() {
            @Override
            public void onSuccessed(JSONObject data) {
                callback.onSuccess(PasswordEditPage.this);
            }

            @Override
            public void onFailed(String errcode, String ucErrcode, String errInfo) {
                ToastUtil.show(activity, errInfo);
            }

            @Override
            public void onNetWorkError(int statusCode, String errorString) {
                ToastUtil.show(activity, "网络环境不通");
            }
        }).setMobilePwd(sec, secMd5, in.getStringExtra("qid"), in.getStringExtra("q"), in.getStringExtra("t"), null, false);
    }

    void closeSoftInput() {
        ViewUtils.hideSoftInput(activity);
    }

    @Override
    public void onExit() {
        getTopPageControl().popPage();
    }
}
