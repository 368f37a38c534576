/*
 * Handles the title bar's back tap on the bind-mobile page: it hides the soft keyboard for the
 * page's activity, then asks bindMobileAct to go back.
 */
package com.zentero.qcoinpay.payview.pages;

import android.view.View;

import com.zentero.framework.ui.OnSingleClickListener;
import com.zentero.qcoinpay.utils.ViewUtils;

class BackClickListener extends OnSingleClickListener {
    final BindMobilePage page;

    BackClickListener(BindMobilePage paramBindMobilePage) {
        this.page = paramBindMobilePage;
    }

    @Override
    public void onSingleClick(View paramView) {
        ViewUtils.hideSoftInput(page.activity);
        page.bindMobileAct.goBack();
    }
}
