/*
 * Handles a tap on the next button created by the landscape layout by passing the page's trimmed
 * phone number to bindMobileAct.checkAccountExist.
 */
package com.zentero.qcoinpay.payview.pages;

import android.view.View;

import com.zentero.framework.ui.OnSingleClickListener;

class LandNextClickListener extends OnSingleClickListener {
    final BindMobilePage page;

    LandNextClickListener(BindMobilePage paramBindMobilePage) {
        this.page = paramBindMobilePage;
    }

    @Override
    public void onSingleClick(View paramView) {
        page.bindMobileAct.checkAccountExist(page.getPhoneNumber());
    }
}
