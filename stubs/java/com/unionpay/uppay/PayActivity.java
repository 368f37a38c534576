/*
 * Stand-in for the UnionPay UPPay plug-in's pay screen, which no registry serves.
 * It finishes at once with pay_result "cancel", or "success" once a test has called setPaid(true).
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    private static boolean paid = false;

    /** Test hook only: makes the pay screen answer "success". */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", paid ? "success" : "cancel"));
        finish();
    }
}
