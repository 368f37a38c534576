/*
 * Stand-in for the UnionPay UPPay plug-in's UPPayAssistEx, which no registry serves.
 * startPayByJAR opens the plug-in's pay screen (uppay.PayActivity) for result 10; that screen answers
 * with the extra pay_result.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {

    public static int startPayByJAR(Activity activity, Class payActivity, String spId, String sysProvider,
            String tn, String mode) {
        Intent intent = new Intent(activity, payActivity);
        intent.putExtra("tn", tn);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, 10);
        return 0;
    }
}
