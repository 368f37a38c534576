/*
 * Recomputes how a payment is split when the user toggles the balance checkbox. It writes
 * balanceUsed, cutAmount and fBalance into the shared AFPayType state, hides the pay-method grid
 * when nothing is left to pay, and refreshes the amount-due text.
 */
package com.zenvono.pay.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;

import java.text.DecimalFormat;

import com.zenvono.pay.util.AppUtil;
import com.zenvono.pay.util.Logger;

final class BalanceCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CreateOrderCallback parent;
    /**
     * The order's full pay amount, as parsed by CreateOrderCallback.
     */
    private final double amount;

    BalanceCheckListener(CreateOrderCallback parent, double amount) {
        this.parent = parent;
        this.amount = amount;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            // Example with amount 100, totalAmount 30 and pendingAmount 20: 100 is greater than
            // 50, so balanceUsed is 50, cutAmount is 30 and fBalance is 50. With amount 40 the
            // else branch gives balanceUsed 40, cutAmount 20 and fBalance 0.
            if (amount > parent.payType.totalAmount + parent.payType.pendingAmount) {
                Logger.info(parent.payType.getClassName(), "被选中1");
                parent.payType.balanceUsed = parent.payType.totalAmount + parent.payType.pendingAmount;
                parent.payType.cutAmount = parent.payType.totalAmount;
                parent.payType.fBalance = amount - parent.payType.balanceUsed;
                parent.payType.payTypeGrid.setVisibility(View.VISIBLE);
            } else {
                Logger.info(parent.payType.getClassName(), "被选中2");
                parent.payType.balanceUsed = amount;
                parent.payType.cutAmount = parent.payType.balanceUsed - parent.payType.pendingAmount;
                parent.payType.fBalance = 0;
                parent.payType.payTypeGrid.setVisibility(View.GONE);
            }
        } else {
            Logger.info(parent.payType.getClassName(), "没选中");
            // When unchecked, only the pending amount counts: amount 100 with pendingAmount 20
            // leaves fBalance 80 and cutAmount 0.
            parent.payType.balanceUsed = parent.payType.pendingAmount;
            parent.payType.fBalance = amount - parent.payType.balanceUsed;
            parent.payType.cutAmount = 0;
            parent.payType.payTypeGrid.setVisibility(View.VISIBLE);
        }

        // Formats to two decimals, so 12.5 becomes "12.50元".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        String payActualAmount = decimalFormat.format(parent.payType.fBalance) + "元";
        parent.payType.payAmountText.setText(AppUtil.createColoredText("需要支付:" + payActualAmount, Color.RED, 5, payActualAmount.length() + 4));
    }
}
