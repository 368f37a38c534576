/*
 * Holds a limit change reply; errorCode starts at -1, so success needs the server to send zero.
 */
package com.qihoo.gamecenter.sdk.pay.tasks;

public class SetLimitResult {
    /** 错误码 */
    int errorCode = -1;
    /** 错误信息 */
    String error;

    public boolean isSuccess() {
        return errorCode == 0;
    }
    
    public String getError() {
        return error;
    }
}
