/*
 * Holds a risk-limit reply; errorCode starts at -1, so unset means failure.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

public class SetRiskLimitResult {
    int errorCode = -1;

    String errorMsg;

    public boolean isSuccess() {
        return 0 == errorCode;
    }
}
