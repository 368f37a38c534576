package com.velvevo.sdk.standard;

import com.velvevo.sdk.standard.beans.PelsaZoResponse;

/**
 * Results of a plug-in to the middleware. Codes: 0 init, 1 login, 3 logout, 4 push register, 6 pay,
 * 7 user centre, 8 exit, 16 order query, 53 push received.
 */
public interface ISDKKitCallBack {

    void onResponse(PelsaZoResponse response, int code);

    void onError(PelsaZoResponse response, int code);
}
