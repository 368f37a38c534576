/*
 * Background thread that, if the owning worker still runs, loads local contacts into the worker,
 * hands them to ContactsSync.startSync with the app id and login user info, and then has the
 * worker process the server result.
 */
package com.qihoo.gamecenter.sdk.social.plugin.friends;

import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.AppIdHelper;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;

import java.util.HashMap;

class ContactsUploadThread extends Thread {

    final InviteListWorker owner;

    ContactsUploadThread(InviteListWorker worker) {
        owner = worker;
    }

    public void run() {
        if (!owner.isRunning()) {
            return;
        }

        // A fresh map replaces any earlier one, so contacts from a previous run are not mixed in.
        owner.localContacts = new HashMap();
        owner.loadContacts(owner.localContacts);

        ContactsSync.startSync(owner.context,
                AppIdHelper.getAppId(owner.context, owner.intent),
                LoginHelper.getUserInfo(), owner.localContacts);

        Logger.debug("Plugin.getInviteAvailableList.Worker", "local contacts: ",
                owner.localContacts);

        owner.processServerResult();
    }
}
