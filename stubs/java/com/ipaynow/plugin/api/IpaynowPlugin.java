/*
 * Stand-in for the ipaynow pay plug-in (WeChat pay through ipaynow), which no registry serves.
 * pay() opens the plug-in's pay screen for result 0; it answers respCode "02" (cancelled), or "00"
 * (paid) once a test has called setPaid(true).
 */
package com.ipaynow.plugin.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class IpaynowPlugin {
    private static boolean paid = false;

    /** Test hook only: makes the pay screen answer paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static void setShowConfirmDialog(boolean show) {
    }

    public static void pay(Activity activity, String payData) {
        activity.startActivityForResult(new Intent(activity, PayActivity.class).putExtra("payData", payData), 0);
    }

    /** The plug-in's pay screen: finishes at once with respCode, errorCode and respMsg. */
    public static class PayActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent result = new Intent();
            result.putExtra("respCode", paid ? "00" : "02");
            result.putExtra("errorCode", "");
            result.putExtra("respMsg", paid ? "" : "用户取消");
            setResult(RESULT_OK, result);
            finish();
        }
    }
}
