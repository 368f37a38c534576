/*
 * Opens the page's keyboard in mode 2, the mode used for landscape, when the landscape input box
 * is clicked.
 */
package com.zentero.qcoinpay.payview.pages;

import android.view.View;

import com.zentero.framework.ui.OnSingleClickListener;

class LandKeyboardToggleListener extends OnSingleClickListener {

    final MobilePwdConfirmPage outer;

    LandKeyboardToggleListener(MobilePwdConfirmPage paramMimaSetActPage) {
        outer = paramMimaSetActPage;
    }

    @Override
    public void onSingleClick(View paramView) {
        outer.showKeyboard(2);
    }
}
