package com.zentero.qcoinpay;

import com.zentero.framework.http.client.HttpRequester;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Q币接口的应答：{"errno":"0","errmsg":"","uc_errno":"","data":{...}}。
 * errno为0时onSuccessed(data)，否则onFailed(errno, uc_errno, errmsg)；连不上或应答不是JSON时onNetWorkError
 */
public abstract class QcoinBaseResponseHandler implements HttpRequester.Callback {

    public abstract void onFailed(String errcode, String ucErrcode, String errInfo);

    public abstract void onSuccessed(JSONObject data);

    @Override
    public abstract void onNetWorkError(int statusCode, String errorString);

    @Override
    public void onSuccess(Header[] headers, Object result) {
        if (result instanceof JSONObject) {
            onSuccess(headers, (JSONObject) result);
        } else {
            onNetWorkError(200, String.valueOf(result));
        }
    }

    public void onSuccess(Header[] headers, JSONObject json) {
        String errno = json.optString("errno");
        if ("0".equals(errno)) {
            JSONObject data = json.optJSONObject("data");
            onSuccessed(data != null ? data : new JSONObject());
        } else {
            onFailed(errno, json.optString("uc_errno"), json.optString("errmsg"));
        }
    }
}
