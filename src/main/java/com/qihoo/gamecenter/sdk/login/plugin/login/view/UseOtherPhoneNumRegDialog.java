package com.qihoo.gamecenter.sdk.login.plugin.login.view;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.messages.StringTable;
import com.qihoo.gamecenter.sdk.common.messages.StringTable.MessageId;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;

import java.util.HashMap;
import java.util.Map;

/**
 * Registering with another phone number (state 7): the number; once the account API sent a code to it, the
 * SMS code page (state 8); back to the login form.
 */
public class UseOtherPhoneNumRegDialog extends DialogView {
    private final LoginView loginView;
    private final EditText phoneEdit;
    private final TextView errorView;

    public UseOtherPhoneNumRegDialog(Activity activity, String appKey, Intent intent, LoginView loginView) {
        super(activity);
        this.loginView = loginView;
        TextView tip = new TextView(activity);
        tip.setTextColor(0xff333333);
        tip.setText(LoginTexts.getMessage(TextKey.use_other_phone_tip) + "\n" + LoginTexts.getMessage(TextKey.use_other_phone_tip2));
        addView(tip);
        phoneEdit = new EditText(activity);
        phoneEdit.setHint(LoginTexts.getMessage(TextKey.use_other_phone_edit_hint));
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        addView(phoneEdit);
        errorView = addErrorView();
        addButton(StringTable.getMessage(MessageId.get_sms_code), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    errorView.setText(LoginTexts.getMessage(TextKey.error_empty_phone_number));
                    return;
                }
                if (phone.length() != 11) {
                    errorView.setText(LoginTexts.getMessage(TextKey.error_invaid_phone_number_len));
                    return;
                }
                final Map<String, String> arg = new HashMap<String, String>();
                arg.put("phone", phone);
                sendSmsCode(phone, "2", errorView, (Button) v, new Runnable() {
                    @Override
                    public void run() {
                        UseOtherPhoneNumRegDialog.this.loginView.switchState(8, arg);
                    }
                });
            }
        });
        addButton(LoginTexts.getMessage(TextKey.reg_back_login), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UseOtherPhoneNumRegDialog.this.loginView.switchState(2, null);
            }
        });
    }

    public void setManualLoginProgress(ManualLoginProgress progress) {
    }

    /** from_back_press keeps the number typed before. */
    public void open(Map arg) {
        if (arg == null || !"true".equals(arg.get("from_back_press"))) {
            phoneEdit.setText(null);
        }
        errorView.setText(null);
        show();
    }
}
