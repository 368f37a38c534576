/*
 * Handles the commit button of PassWordPage by reading and trimming its four inputs. It shows a
 * toast if any input is empty or if ViewUtils.checkPayPassword reports an error. Otherwise it
 * passes the values and the question id to callback.clickSetPwd.
 */
package com.zentero.qcoinpay.payview.pages;

import android.text.TextUtils;
import android.view.View;

import com.zentero.framework.ui.OnSingleClickListener;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.utils.ToastUtil;
import com.zentero.qcoinpay.utils.ViewUtils;

class PassWordPageCommitListener extends OnSingleClickListener {
    final PassWordPage owner;

    PassWordPageCommitListener(PassWordPage owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View paramView) {
        // The trimmed values are what get checked and sent, so a field of only spaces counts as
        // empty and outer spaces never reach the callback.
        String loginPwd = this.owner.loginPwdField.getText().toString().trim();
        String newPwd = this.owner.newPwdField.getText().toString().trim();
        String confirmPwd = this.owner.confirmPwdField.getText().toString().trim();
        String answer = this.owner.answerField.getText().toString().trim();
        // The question id travels as a decimal string; for example, 7 becomes "7".
        String pwdType = String.valueOf(this.owner.questionType);
        if (!TextUtils.isEmpty(loginPwd) && !TextUtils.isEmpty(newPwd) && !TextUtils.isEmpty(confirmPwd)
                && !TextUtils.isEmpty(answer)) {
            // returns an error message, or an empty one when the new password is acceptable
            String errorInfo = ViewUtils.checkPayPassword(newPwd, confirmPwd, this.owner.logName, loginPwd);
            if (!TextUtils.isEmpty(errorInfo)) {
                ToastUtil.show(this.owner.activity, errorInfo);
            } else {
                this.owner.callback.clickSetPwd(loginPwd, newPwd, pwdType, answer);
            }
        } else {
            ToastUtil.show(this.owner.activity, StringResources.getString(StringKey.error_set_pwd_none));
        }
    }
}
