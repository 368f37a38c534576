/*
 * Handles the service-info response by copying each field of the decoded msg object into
 * AppConfig's statics, which its getters then prefer over the defaults. Failure and finish
 * callbacks do nothing.
 */
package com.zenvono.pay;

import org.json.JSONException;
import org.json.JSONObject;

import com.zenvono.pay.net.ResponseCallback;

final class ServiceConfigCallback implements ResponseCallback {
    ServiceConfigCallback() {
        super();
    }

    @Override
    public void onFinish() {

    }

    @Override
    public final void onSuccess(String status, String response) {
        try {
            JSONObject json = new JSONObject(response);
            int code = json.getInt(ResponseKeys.returnCodeKey);
            String data = json.getString(ResponseKeys.msgKey);
            // A nonzero return code leaves every AppConfig value unchanged.
            if(code == 0) {
                json = new JSONObject(data);
                // Keys are read in this order and getString, getInt and getLong throw on a missing
                // key. A response lacking bindPrompt, for example, still updates the four fields
                // before it and leaves the rest as they were.
                AppConfig.serviceQQ = json.getString("serviceQQ");
                AppConfig.serviceUrl = json.getString("serviceUrl");
                AppConfig.servicePhone = json.getString("servicePhone");
                AppConfig.delayLogin = json.getInt("delaylogin");
                AppConfig.bindPrompt = json.getLong("bindPrompt");
                // Several JSON keys differ from the field names they fill; renaming a field must
                // not change its key.
                AppConfig.payByManual = json.getString("payByRengong");
                AppConfig.downloadApkUrl = json.getString("downloadAPKUrl");
                AppConfig.registerLicense = json.getString("registerLicense");
                AppConfig.aboutUrl = json.getString("aboutAnfan");
                AppConfig.shareGame = json.getString("shareGame");

                AppConfig.downloadApk = json.getString("downloadAPK");
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(String message, String detail) {
    }
}
