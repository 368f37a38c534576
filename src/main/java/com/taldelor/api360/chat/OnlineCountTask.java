/*
 * Runnable that MessageRouter posts only for a CountResponse whose count is 0; it holds the router
 * and that response, and run reads only the owner.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.net.packet.CountResponse;

final class OnlineCountTask implements Runnable {
    private final CountResponse event;
    private MessageRouter owner;

    OnlineCountTask(MessageRouter owner, CountResponse event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public final void run() {
        // nothing is dispatched for this event
        MessageRouter owner = this.owner;
    }
}
