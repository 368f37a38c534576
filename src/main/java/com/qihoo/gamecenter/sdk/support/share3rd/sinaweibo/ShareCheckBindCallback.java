/*
 * Receives the bind-check result for a SinaWeiboShareTask and starts the actual share when the
 * result shows errno 0 and data.status 1. In every other case, including null or unparsable data,
 * it forwards the check result unchanged to the share task's callback. The caller therefore hears
 * from either the check or the share, not both.
 */
package com.qihoo.gamecenter.sdk.support.share3rd.sinaweibo;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.support.utils.Logger;

import org.json.JSONObject;

class ShareCheckBindCallback implements IDispatcherCallback {
    final SinaWeiboShareTask owner;
    ShareCheckBindCallback(SinaWeiboShareTask shareTask) {
        this.owner = shareTask;
    }

    public void onFinished(String data) {
        Logger.debug("Plugin.SinaWeiboShareTask", "check bind res = ", data);
        boolean shouldCallbackFinished = true;
        if (data != null) {
            try {
                JSONObject localJSONObject = new JSONObject(data);
                // A missing errno or status defaults to -1, so it counts as not bound instead of
                // throwing.
                int i = localJSONObject.optInt("errno", -1);
                if (0 == i) {
                    JSONObject localObj = localJSONObject.optJSONObject("data");
                    if ((localObj != null)
                            && (1 == localObj.optInt("status", -1))) {
                        owner.startShare();
                        // ShareTask reports to owner.callback itself, so the check result is not
                        // forwarded here.
                        shouldCallbackFinished = false;
                    }
                }

            } catch (Exception e) {
                Logger.debug("Plugin.SinaWeiboShareTask", "run error!", e);
            }
        }
        if ((shouldCallbackFinished) && (owner.callback != null)) {
            owner.callback.onFinished(data);
        }
    }
}
