/*
 * Runnable that MessageRouter posts for a single-count QueryResponse whose custom type is 3; it
 * stores the router and the event, and run reads only the owner.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.net.packet.QueryResponse;

final class CustomMsgTask implements Runnable {
    private final QueryResponse event;
    private MessageRouter owner;

    CustomMsgTask(MessageRouter owner, QueryResponse event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public final void run() {
        // nothing is dispatched for this event
        MessageRouter owner = this.owner;
    }
}
