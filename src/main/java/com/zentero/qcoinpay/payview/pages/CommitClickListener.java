/*
 * Checks the password-reset form when the commit button is clicked and, if it passes, hands the
 * new password to the page's PassWordCallback. It reads inputs and state straight from the
 * package-private fields of the PasswordResetPage it was built with. Whether the page has a phone
 * number decides which proof is required and sent: the SMS code, or the answer to the security
 * question.
 */
package com.zentero.qcoinpay.payview.pages;

import android.text.TextUtils;
import android.view.View;

import com.zentero.framework.ui.OnSingleClickListener;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.utils.ToastUtil;
import com.zentero.qcoinpay.utils.ViewUtils;

class CommitClickListener extends OnSingleClickListener {
  final PasswordResetPage page;
  CommitClickListener (
      PasswordResetPage page) {
    this.page = page;
  }
  
  @Override
  public void onSingleClick(View v) {
    String pwd = page.payPwdInput.getText().toString().trim();
    String pwdConfirm = page.confirmPwdInput.getText().toString()
        .trim();
    // Both start empty; only the one that matches the page's mode is filled and sent.
    String identify = "";
    String answer = "";
    if (!TextUtils.isEmpty(page.phone)) {
      identify = page.smsCodeUtil.getCode();
      if (TextUtils.isEmpty(pwd)
          || TextUtils.isEmpty(pwdConfirm)
          || TextUtils.isEmpty(identify)) {
        ToastUtil.show(page.activity, StringResources.getString(
            StringKey.error_set_pwd_none));
        return;
      }
      if ((page.smsCodeUtil != null)
          && (!page.smsCodeUtil.isCodeValid())) {
        ToastUtil.show(page.activity, StringResources.getString(
            StringKey.error_set_identify));
        return;
      }
    } else {
      answer = page.answerInput.getText().toString().trim();
      if (TextUtils.isEmpty(pwd)
          || TextUtils.isEmpty(pwdConfirm)
          || TextUtils.isEmpty(answer)) {
        ToastUtil.show(page.activity, StringResources.getString(
            StringKey.error_set_pwd_none));
        return;
      }
    }
    // Any non-empty result from checkPassword is shown as a toast and stops the submit; only an
    // empty result leads to the callback.
    String error = ViewUtils.checkPassword(pwd,
        pwdConfirm, page.loginName, null);
    if (!TextUtils.isEmpty(error)) {
      ToastUtil.show(page.activity, error);
    } else {
      // Uses the two-argument overload with the SMS code in phone mode, and the three-argument one
      // with questionId and the answer in question mode.
      if (!TextUtils.isEmpty(page.phone))
        page.payCallback.clickResetPwd(pwd, identify);
      else
        page.payCallback.clickResetPwd(pwd, page.questionId,
            answer);
    }
  }
}
