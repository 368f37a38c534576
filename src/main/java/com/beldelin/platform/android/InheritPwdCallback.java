/*
 * Reads the reply to an inheritance-password request field by field instead of through an entity
 * constructor. It takes retcode and retmsg from the JSON, and on success decrypts data.randpwd
 * with BeldelinUtil.decryptByPublic and stores the result as the entity's data. The listener
 * always gets a non-null entity for a parsed or unparsable reply, and null only on transport
 * failure.
 */
package com.beldelin.platform.android;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

final class InheritPwdCallback implements Beldelin.RequestListener {
    private final Beldelin.RequestDataListener listener;
    
    InheritPwdCallback(final Beldelin.RequestDataListener listener) {
        this.listener = listener;
    }
    
    @Override
    public final void onComplete(final String s) {
        int n = -1;
        final BeldelinDataEntity beldelinDataEntity = new BeldelinDataEntity();
        String retMsg;
        try {
            final JSONObject jsonObject = BeldelinUtil.parseJson(s);
            n = jsonObject.getInt("retcode");
            retMsg = jsonObject.getString("retmsg");
            beldelinDataEntity.setRetCode(n);
            beldelinDataEntity.setRetMsg(retMsg);
            // Only code 0 carries a data object; for any other code the entity keeps just the code
            // and message, and its data stays unset.
            if (n == 0) {
                beldelinDataEntity.setData(BeldelinUtil.decryptByPublic(jsonObject.getJSONObject("data").optString("randpwd"), BeldelinUtil.tagPrefix));
            }
        }
        catch (Exception ex) {
            // A missing key, bad JSON or failed decryption all land here; the listener sees -1 and
            // "Error data", while the entity keeps any code and message already set on it.
            n = -1;
            retMsg = "Error data";
            BeldelinUtil.logd("Beldelin", ":Parse Json error:" + ex.getMessage());
        }
        this.listener.onComplete(n, retMsg, beldelinDataEntity);
    }
    
    @Override
    public final void onFileNotFoundException(final FileNotFoundException ex) {
        this.listener.onComplete(-3, "Connect network failure. Please try again.", null);
    }
    
    @Override
    public final void onIOException(final IOException ex) {
        this.listener.onComplete(-2, "Connect network failure. Please try again.", null);
    }
    
    @Override
    public final void onMalformedURLException(final MalformedURLException ex) {
        this.listener.onComplete(-4, "Connect network failure. Please try again.", null);
    }
}
