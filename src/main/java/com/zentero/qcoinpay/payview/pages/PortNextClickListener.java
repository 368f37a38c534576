/*
 * Handles a tap on the next button created by the portrait layout by passing the page's trimmed
 * phone number to bindMobileAct.checkAccountExist.
 */
package com.zentero.qcoinpay.payview.pages;

import android.view.View;

import com.zentero.framework.ui.OnSingleClickListener;

class PortNextClickListener extends OnSingleClickListener {
    final BindMobilePage page;

    PortNextClickListener(BindMobilePage paramBindMobilePage) {
        this.page = paramBindMobilePage;
    }

    @Override
    public void onSingleClick(View paramView) {
        this.page.bindMobileAct.checkAccountExist(page.getPhoneNumber());
    }
}
