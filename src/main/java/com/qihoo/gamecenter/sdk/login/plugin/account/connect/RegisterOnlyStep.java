/*
 * Last fallback in the chain: it reports onConnected with all-null arguments, telling the callback
 * that no account service is available, and it always returns true so the chain stops here.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account.connect;

import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;

class RegisterOnlyStep extends ConnectStep {
    RegisterOnlyStep(AccountSvcConnector connector) {
        super(connector);
    }

    @Override
    public boolean isApplicable() {
        return true;
    }

    @Override
    public boolean execute() {
        Logger.debug("Plugin.AccountSvcConnector", new Object[]{"无法绑定任何服务，只能使用SDK登录注册。"});
        if (this.connector.callback != null) {
            this.connector.callback.onConnected(null, null, null);
        }
        return true;
    }
}
