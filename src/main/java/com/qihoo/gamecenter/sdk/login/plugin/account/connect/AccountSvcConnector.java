/*
 * Connects to an account service through an ordered fallback chain of ConnectStep objects, and
 * every step reports back through one shared ConnectCallback. connect stores the callback, tries a
 * bind step, and if binding fails falls back to a step that reports a connection with no service.
 * disconnect unbinds whatever ServiceConnection the bind step stored, so it only has an effect
 * after connect has attempted a bind.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account.connect;

import android.content.Context;
import android.content.ServiceConnection;

import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;

import java.util.LinkedList;
import java.util.List;

public class AccountSvcConnector {
    public static int UNSET_STATE = -2;
    /**
     * Read by the steps to report results; when null, every step skips reporting.
     */
    ConnectCallback callback;
    /**
     * Set by BindStep before binding; stays null if no bind was attempted, so unbindService then
     * does nothing.
     */
    ServiceConnection connection;
    Context context;

    public AccountSvcConnector(Context context) {
        this.context = context;
    }

    private void unbindService() {
        if (this.connection != null) {
            this.context.unbindService(this.connection);
        }
    }

    public void disconnect() {
        Logger.debug("Plugin.AccountSvcConnector", new Object[]{"doDisConnect Entry!"});
        unbindService();
    }

    public void connect(ConnectCallback callback) {
        Logger.debug("Plugin.AccountSvcConnector", new Object[]{"doConnect Entry!"});
        this.callback = callback;
        List<ConnectStep> flowing = new LinkedList<ConnectStep>();
        flowing.add(new BindStep(this));
        flowing.add(new RegisterOnlyStep(this));
        // Try each step in order until one of them succeeds.
        for (ConnectStep step : flowing) {
            // RegisterOnlyStep always returns true, so the loop always ends at one of the two
            // steps.
            if (step.attempt()) {
                return;
            }
        }
    }
}
