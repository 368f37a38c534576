package com.beldelin.platform.android;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

/**
 * 应用内支付窗口: 显示物品与价格, 确认后以用户的平台余额支付(payInterfaceUrl kunlun/apppay.php),
 * 结果交给 Beldelin.purchaseClose(retcode, retmsg); 取消为 purchaseClose(1, "cancel")
 */
public class BeldelinPaymentAppDialog extends Dialog {
    private boolean finished = false;

    public BeldelinPaymentAppDialog(final Context context, final String itemName, final int price) {
        super(context);
        setTitle("\u652f\u4ed8");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = BeldelinUtil.dip2px(context, 12);
        layout.setPadding(padding, padding, padding, padding);

        TextView itemText = new TextView(context);
        itemText.setText(itemName + "  " + price);
        layout.addView(itemText);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        final Button payButton = new Button(context);
        payButton.setText("\u652f\u4ed8");
        buttons.addView(payButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button cancelButton = new Button(context);
        cancelButton.setText("\u53d6\u6d88");
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(buttons);
        setContentView(layout);

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payButton.setEnabled(false);
                Bundle params = BeldelinConf.getBundle("pid,rid,uid,uname,klsso");
                params.putString("goodsId", itemName);
                params.putString("price", String.valueOf(price));
                params.putString("partnersOrderId", Beldelin.getPartenersOrderId());
                Beldelin.asyncRequest(Beldelin.getPayInterfaceUrl("kunlun", "/apppay.php"), params, "POST", new Beldelin.RequestListener() {
                    @Override
                    public void onComplete(String response) {
                        BeldelinDataEntity entity = new BeldelinDataEntity(response);
                        finish(entity.getRetCode(), entity.getRetMsg());
                    }

                    @Override
                    public void onFileNotFoundException(FileNotFoundException e) {
                        finish(-3, "Connect network failure. Please try again.");
                    }

                    @Override
                    public void onIOException(IOException e) {
                        finish(-2, "Connect network failure. Please try again.");
                    }

                    @Override
                    public void onMalformedURLException(MalformedURLException e) {
                        finish(-4, "Connect network failure. Please try again.");
                    }
                });
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish(1, "cancel");
            }
        });
    }

    private synchronized void finish(int retCode, String retMsg) {
        if (finished) {
            return;
        }
        finished = true;
        BeldelinToastUtil.handler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
        Beldelin.purchaseClose(retCode, retMsg);
    }
}
