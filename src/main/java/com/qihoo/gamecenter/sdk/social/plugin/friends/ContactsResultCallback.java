/*
 * Forwards a dispatcher's finished data string unchanged to the owning InviteListWorker's
 * handleAgreeResult, on whichever thread calls onFinished.
 */
package com.qihoo.gamecenter.sdk.social.plugin.friends;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

class ContactsResultCallback implements IDispatcherCallback {
    final InviteListWorker owner;

    ContactsResultCallback(InviteListWorker worker) {
        owner = worker;
    }

    public void onFinished(String data) {
        owner.handleAgreeResult(data);
    }
}
