package com.qihoo.gamecenter.sdk.pay;

/** The states of a pay (and of a pay-password check) and the callback a pay method reports them to. */
public class PayFlow {

    public enum PayStatus {
        SUCCESS, FAILURE, ONGOING, ORDER_FAILURE, LOCERROR, QT_INVALID, TOKEN_INVALID,
        NO_MOBILE_PAY_PWD, MOBILE_PAY_PWD_ERROR, MOBILE_PAY_PWD_ERROR_LOCK, VERIFY_MOBILE_PAY_PWD_SUCCESS
    }

    public interface PayCallback {
        void onProgress(boolean done, Object extra);

        void onResult(PayStatus status, String orderId, String message);
    }
}
