/*
 * Background thread that, if the owning worker still runs, fetches server data and then processes
 * the server result, in that order.
 */
package com.qihoo.gamecenter.sdk.social.plugin.friends;

class ContactsSyncThread extends Thread {

    final InviteListWorker owner;

    ContactsSyncThread(InviteListWorker worker) {
        owner = worker;
    }

    public void run() {
        if (!owner.isRunning()) {
            return;
        }

        owner.fetchServerData();

        owner.processServerResult();
    }
}
