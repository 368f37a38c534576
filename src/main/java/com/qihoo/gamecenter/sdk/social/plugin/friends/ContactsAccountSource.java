/*
 * Adapts an InviteListWorker to the ParsedResultSource interface: getResult returns whatever the
 * worker's requestFriendList produces, with nothing added or cached here.
 */
package com.qihoo.gamecenter.sdk.social.plugin.friends;

import com.qihoo.gamecenter.sdk.login.plugin.util.ApiResponse;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.ParsedResultSource;

class ContactsAccountSource implements ParsedResultSource {
    final InviteListWorker owner;

    ContactsAccountSource(InviteListWorker worker) {
        owner = worker;
    }

    public ApiResponse getResult() {
        return owner.requestFriendList();
    }
}
