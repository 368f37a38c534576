package com.qihoo.gamecenter.sdk.pay;

/** The check of the mobile pay password before a pay (VerifyPayPassword reports to a VerifyCallback). */
public class PayPwdHandler {

    public interface VerifyCallback {
        void onStart();

        /** VERIFY_MOBILE_PAY_PWD_SUCCESS with the pay token as message, or why the password was refused. */
        void onResult(PayFlow.PayStatus status, String orderId, String message);
    }
}
