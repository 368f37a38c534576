package com.solvimex.pelsazo.framework.middleware.callback;

import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.PelsaZoResponse;
import com.solvimex.pelsazo.framework.util.HLog;

/**
 * Turns raw SDK results into status 1 or -1 before dispatch. onError always passes -1.
 */
final class SdkCallBackAdapter implements ISDKKitCallBack {

    @Override
    public void onError(PelsaZoResponse response, int arg1) {
        HLog.i("PluginsCore", "onError#arg1" + arg1);
        PluginLoader.callbackHandler.dispatch(-1, arg1, response);
    }

    @Override
    public void onResponse(PelsaZoResponse response, int arg1) {
        HLog.i("PluginsCore", "onResponse#arg1" + arg1);
        int status = -1;
        switch (arg1) {
            case 16: {
                // Order query results count as success for codes "0" and "4"
                String code = response.getHead().getCode();
                if (("0".equals(code)) || ("4".equals(code))) {
                    status = 1;
                }
                break;
            }
            default:
                // For every code except 16, only a head status of exactly 1 counts as success.
                status = response.getHead().getStatus() == 1 ? 1 : -1;
        }
        PluginLoader.callbackHandler.dispatch(status, arg1, response);
    }
}
