/*
 * Stand-in for the WeChat open SDK (legacy com.tencent.mm.sdk): the base of a request to the WeChat app.
 * Only what the 360 SDK's share code uses.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
