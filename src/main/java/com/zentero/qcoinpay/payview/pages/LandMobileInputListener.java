/*
 * Toggles the bind page's next button from the phone input: enabled when the input reports
 * complete, disabled when it reports incomplete. It is attached when the landscape layout creates
 * the input.
 */
package com.zentero.qcoinpay.payview.pages;

import com.zentero.qcoinpay.payview.customview.CodeInputView.PhoneInputListener;

class LandMobileInputListener implements PhoneInputListener {
    final BindMobilePage page;

    LandMobileInputListener(BindMobilePage paramBindMobilePage) {
        this.page = paramBindMobilePage;
    }

    @Override
    public void onInputComplete() {
        page.nextButton.setEnabled(true);
    }

    @Override
    public void onInputIncomplete() {
        page.nextButton.setEnabled(false);
    }
}
