package com.qihoo.gamecenter.sdk.pay.explain;

/** The answer of a Q-coin page: 65312 pay password set (result 0 or 1), 65313 order made / 65314 not (result the trade id). */
public interface QcoinPageCallback {
    void onResult(int code, String message, Object result);
}
