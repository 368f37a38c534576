/*
 * Base for one step in the connector's fallback chain: attempt runs execute only when isApplicable
 * holds, and a true result stops the chain.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account.connect;

abstract class ConnectStep {
    final AccountSvcConnector connector;

    ConnectStep(AccountSvcConnector connector) {
        this.connector = connector;
    }

    public boolean attempt() {
        return isApplicable() ? execute() : false;
    }

    public abstract boolean execute();

    public abstract boolean isApplicable();
}
