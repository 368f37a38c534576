/*
 * Toggles the bind page's next button from the phone input: enabled when the input reports
 * complete, disabled when it reports incomplete. It is attached when the portrait layout creates
 * the input.
 */
package com.zentero.qcoinpay.payview.pages;

import com.zentero.qcoinpay.payview.customview.CodeInputView.PhoneInputListener;

class PortMobileInputListener implements PhoneInputListener {
    final BindMobilePage page;

    PortMobileInputListener(BindMobilePage paramBindMobilePage) {
        this.page = paramBindMobilePage;
    }

    @Override
    public void onInputComplete() {
        this.page.nextButton.setEnabled(true);
    }

    @Override
    public void onInputIncomplete() {
        this.page.nextButton.setEnabled(false);
    }
}
