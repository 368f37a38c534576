/*
 * Reports a login-page view to a statistics server until one report has succeeded. sendStat checks
 * a preference flag and, unless it is "true", starts a StatSendThread that reads this object's
 * context and intent. That thread sets the flag only when the server answers with status 1, so
 * until then every call starts another report.
 */
package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.PreferenceStore;

/**
 *
 * 每个app 上报一次
 */
public class LoginStatSender {

    /* =====================================================================
     * Instance fields
     * ===================================================================== */

    Context context = null;
    Intent  intent  = null;

    /* =====================================================================
     * Class constructors
     * ===================================================================== */

    public LoginStatSender(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    /* =====================================================================
     * Instance non-public methods
     * ===================================================================== */

    private boolean isStatNeeded() {
        String val = PreferenceStore.getDefaultString(context, "login_stat_sended");
        // Any stored value other than exactly "true", including a missing one, means a report is
        // still needed.
        return !"true".equals(val);
    }

    /* =====================================================================
     * Class public methods
     * ===================================================================== */

    /**
     *
     * @param statType 上报的页面类型
     *
     */
    public void sendStat(String statType) {
        Logger.debug("LoginStatSender", "sendStat Entry! from type :  "+statType);
        // An empty or null page type sends nothing and leaves the flag as it is.
        if (TextUtils.isEmpty(statType)) {
            return;
        }

        if (!isStatNeeded()) {
            Logger.debug("LoginStatSender", "need not send stat!");
            return;
        }

        new StatSendThread(this, statType).start();
    }
}
