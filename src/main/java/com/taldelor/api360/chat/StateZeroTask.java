/*
 * Runnable that MessageRouter posts when a custom-type-0 QueryResponse has JSON state 0; it holds
 * only the router.
 */
package com.taldelor.api360.chat;

final class StateZeroTask implements Runnable {
    private MessageRouter owner;

    StateZeroTask(MessageRouter owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // nothing is dispatched for this event
        MessageRouter owner = this.owner;
    }
}
