/*
 * Stand-in for the WeChat open SDK (legacy com.tencent.mm.sdk): the WeChat app's answer to a request, with
 * its error codes. Only what the 360 SDK's share code uses.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }

    public int errCode;
    public String errStr;
    public String transaction;
}
