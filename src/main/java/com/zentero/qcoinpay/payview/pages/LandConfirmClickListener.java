/*
 * Handles the confirm button when the first build was the landscape one. When confirmedPwd is null
 * or empty, including the empty string left by resetInputs, it toasts mp_check_fail. Otherwise it
 * passes the value and its digest to the page host.
 */
package com.zentero.qcoinpay.payview.pages;

import android.text.TextUtils;
import android.view.View;

import com.zentero.framework.ui.OnSingleClickListener;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.utils.ToastUtil;

class LandConfirmClickListener extends OnSingleClickListener {

    final MobilePwdConfirmPage outer;

    LandConfirmClickListener(MobilePwdConfirmPage mimaSetConfirmActPage) {
        outer = mimaSetConfirmActPage;
    }

    @Override
    public void onSingleClick(View paramView) {
        if (TextUtils.isEmpty(outer.confirmedPwd)) {
            ToastUtil.show(outer.activity, StringResources.getString(StringKey.mp_check_fail));
        } else {
            outer.pageHost.clickSetMobilePwd(outer.confirmedPwd, outer.confirmedPwdMd5);
        }
    }
}
