/*
 * Processes the create-order reply for the pay screen and fills in its shared state and views. On
 * return code 34 the message is itself a JSON object. It supplies the generated order id, the
 * account balance, the virtual currencies that are summed into pendingAmount and shown as extra
 * rows, and the supported pay methods that fill the method grid. The callback then works out how
 * much is still due, shows it, and installs BalanceCheckListener so later checkbox toggles
 * recompute the split. Code 51 closes the screen and reports failure; other codes only show the
 * message.
 */
package com.zenvono.pay.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.entity.PayType;
import com.zenvono.pay.entity.VirtualCurrency;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.util.AppUtil;
import com.zenvono.pay.util.Logger;

/**
 * 创建订单请求的回调
 */
final class CreateOrderCallback implements ResponseCallback {
    final AFPayType payType;

    CreateOrderCallback(AFPayType payType) {
        this.payType = payType;
    }

    @Override
    public final void onSuccess(String url, String s) {
        payType.progressDialog.dismiss();
        try {
            JSONObject jsonObject = new JSONObject(s);
            int z = jsonObject.getInt(ResponseKeys.returnCodeKey);
            String message = jsonObject.getString(ResponseKeys.msgKey);
            if (z == 34) {
                Logger.info(payType.getClassName(), "创建订单成功");
                JSONObject data = new JSONObject(message);
                payType.orderInfo.setGenerateOrderId(data.getString("zenvono_order_id"));
                // totalAmount holds the account balance. Its digits are highlighted in red by
                // passing the length of its string form as the end offset.
                payType.totalAmount = data.getDouble("balance");
                payType.balanceText.setText(AppUtil.createColoredText(payType.totalAmount + "(1个F币可抵扣1元)", Color.RED, 0, String.valueOf(payType.totalAmount).length()));
                JSONArray jsonArray = data.getJSONArray("virtualCurrencies");
                // Entries for which VirtualCurrency.fromJson returns null are skipped. Each kept
                // amount string is parsed and added onto pendingAmount rather than replacing it.
                if (jsonArray != null && jsonArray.length() > 0) {
                    List<VirtualCurrency> list = new ArrayList<VirtualCurrency>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        VirtualCurrency virtualCurrency = VirtualCurrency.fromJson(jsonArray.getJSONObject(j));
                        if (virtualCurrency != null) {
                            list.add(virtualCurrency);
                            payType.pendingAmount += Double.parseDouble(virtualCurrency.getAmount());
                        }

                    }

                    // i counts the inserted rows, so the first currency lands at child index 4 and
                    // the next at 5, keeping the list order.
                    int i = 0;
                    for (VirtualCurrency virtualCurrency : list) {
                        LinearLayout rootLayout = (LinearLayout) payType.findViewByName(payType.rootLayout, "ll_main");
                        LinearLayout handSelLayout = (LinearLayout) payType.inflateLayout("anfan_assign_fmoney");
                        TextView txtPeroidBalance = (TextView) payType.findViewByName(handSelLayout, "tv_assign_balance");
                        txtPeroidBalance.setText(virtualCurrency.getName() + "：");
                        TextView txtPeriodValue = (TextView) payType.findViewByName(handSelLayout, "tv_balance");
                        txtPeriodValue.setText(AppUtil.createColoredText(virtualCurrency.getAmount() + "\t  (" + virtualCurrency.getRemark() + ")", Color.RED, 0, virtualCurrency.getAmount().length()));
                        // 插入到主布局中前四个固定子视图之后
                        rootLayout.addView(handSelLayout, i + 4);
                        i++;
                    }

                }
                JSONArray payTypes = data.getJSONArray("paySupport");

                if (payTypes != null && payTypes.length() > 0) {
                    // Each recognised name adds one entry, using the icon at a fixed index from 0
                    // to 5. One of the names adds two entries, at indices 3 and 4, and
                    // unrecognised names are ignored.
                    for (int k = 0; k < payTypes.length(); k++) {
                        String support = payTypes.getString(k);
                        if (support.equals("支付宝")) {
                            PayType orderType = new PayType("支付宝", payType.payIcons.getDrawable(0));
                            payType.payTypes.add(orderType);
                        } else if (support.equals("微信")) {
                            PayType orderType1 = new PayType("微信", payType.payIcons.getDrawable(1));
                            payType.payTypes.add(orderType1);
                        } else if (support.equals("银联")) {
                            PayType orderType2 = new PayType("银联", payType.payIcons.getDrawable(2));
                            payType.payTypes.add(orderType2);
                        } else if (support.equals("汇付宝")) {
                            PayType orderType3 = new PayType("手机充值卡", payType.payIcons.getDrawable(3));
                            PayType orderType4 = new PayType("游戏点卡", payType.payIcons.getDrawable(4));
                            payType.payTypes.add(orderType3);
                            payType.payTypes.add(orderType4);
                        } else if (support.equals("Mo9")) {
                            PayType orderType5 = new PayType("Mo9", payType.payIcons.getDrawable(5));
                            payType.payTypes.add(orderType5);
                        }
                    }
                }

                payType.payTypeAdapter.notifyDataSetChanged();
                // The button tag is set only when at least one method exists, using the type of
                // the item at selectedPos.
                if (payType.payTypeAdapter.getCount() > 0)
                    payType.payButton.setTag(payType.payTypeAdapter.getItemAt(payType.selectedPos).type);

                // All getDrawable lookups above run before this recycle call, so any new icon
                // lookup belongs above it.
                payType.payIcons.recycle();

                double amount = Double.parseDouble(payType.orderInfo.getPayAmount());

                // If pending currency alone covers the order, as with pendingAmount 60 against
                // amount 50, balanceUsed becomes 50, nothing is due, and both the balance row and
                // the method grid are hidden. cutAmount is left unchanged in this branch.
                if (payType.pendingAmount >= amount) {
                    payType.balanceUsed = amount;
                    payType.fBalance = 0;
                    payType.balanceLayout.setVisibility(View.GONE);
                    payType.payTypeGrid.setVisibility(View.GONE);
                } else {
                    // Otherwise pending currency is used in full, so 20 against 50 leaves fBalance
                    // at 30. With cutAmount 0 this matches the unchecked case of
                    // BalanceCheckListener.
                    payType.balanceUsed = payType.pendingAmount;
                    payType.fBalance = amount - payType.balanceUsed;
                    payType.cutAmount = 0;
                    payType.balanceLayout.setVisibility(View.VISIBLE);
                    payType.payTypeGrid.setVisibility(View.VISIBLE);
                }

                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                String payActualAmount = decimalFormat.format(payType.fBalance) + "元";
                // Uses the same formatting as BalanceCheckListener, two decimals plus 元, for
                // example "30.00元".
                payType.payAmountText.setText(AppUtil.createColoredText("需要支付:" + payActualAmount, Color.RED, 5, payActualAmount.length() + 4));
                // The listener is installed only after the initial split is set, and it receives
                // the parsed order amount as its total.
                payType.balanceCheckBox.setOnCheckedChangeListener(new BalanceCheckListener(CreateOrderCallback.this, amount));
            } else if (z == 51) {
                payType.showToast(message);
                payType.finish();
                payType.notifyPayFailure(payType.orderInfo.getOrderId());
            } else {
                payType.showToast(message);
            }

        } catch (JSONException e) {
            // A JSON error partway through leaves the fields set so far in place; the progress
            // dialog is already dismissed.
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(String url, String msg) {
        payType.progressDialog.dismiss();
    }

    @Override
    public final void onStart() {
        Logger.info(AFPayType.TAG, "创建订单....");
        payType.progressDialog.show();
    }
}
