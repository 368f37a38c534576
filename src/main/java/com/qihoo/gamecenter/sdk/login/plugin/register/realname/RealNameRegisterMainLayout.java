package com.qihoo.gamecenter.sdk.login.plugin.register.realname;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;
import com.qihoo.gamecenter.sdk.login.plugin.register.rapid.RegisterMainLayout;

/**
 * Registration with the player's real name and ID number (function 260): the registration form, which
 * registers only once both are given and the ID number has its 15 or 18 characters.
 */
public class RealNameRegisterMainLayout extends RegisterMainLayout {
    private final EditText realNameEdit;
    private final EditText idNumberEdit;

    public RealNameRegisterMainLayout(Activity activity, Intent intent) {
        super(activity, intent);
        realNameEdit = new EditText(activity);
        realNameEdit.setHint(LoginTexts.getMessage(TextKey.real_name_reg_name_hint));
        realNameEdit.setSingleLine(true);
        addView(realNameEdit, 3);
        idNumberEdit = new EditText(activity);
        idNumberEdit.setSingleLine(true);
        addView(idNumberEdit, 4);
    }

    @Override
    protected boolean check() {
        if (!super.check()) {
            return false;
        }
        String idNumber = idNumberEdit.getText().toString().trim();
        if (TextUtils.isEmpty(realNameEdit.getText().toString().trim())
                || (idNumber.length() != 15 && idNumber.length() != 18)) {
            errorView.setText(LoginTexts.getMessage(TextKey.real_name_reg_id_number_input_right_number));
            return false;
        }
        return true;
    }
}
