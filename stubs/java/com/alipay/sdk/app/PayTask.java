/*
 * Stand-in for the Alipay Android SDK's PayTask (the Alipay cashier), which no registry serves.
 * pay() answers in Alipay's result form; it answers "user cancelled" (6001) unless a test has
 * called setPaid(true).
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean paid = false;

    public PayTask(Activity activity) {
    }

    /** Test hook only: makes pay() answer paid (9000). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public String pay(String orderInfo) {
        if (paid) {
            return "resultStatus={9000};memo={};result={}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
