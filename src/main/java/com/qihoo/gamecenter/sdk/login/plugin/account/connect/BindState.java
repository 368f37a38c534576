/*
 * Flags shared by one bind attempt's ServiceConnection and its timeout check, deciding which of
 * them reports to the callback.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account.connect;

class BindState {
    public boolean connected;
    final BindStep owner;
    public boolean timedOut;

    BindState(BindStep owner) {
        this.owner = owner;
        this.timedOut = false;
        this.connected = false;
    }
}
