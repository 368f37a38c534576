/*
 * Runnable that MessageRouter posts for a single-count QueryResponse of custom type 1, holding the
 * event and the JSONObject parsed from its title; run reads only the owner.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.net.packet.QueryResponse;

import org.json.JSONObject;

final class JsonEventTask implements Runnable {
    private final QueryResponse event;
    private final JSONObject json;
    private MessageRouter owner;

    JsonEventTask(MessageRouter owner, QueryResponse event, JSONObject json) {
        this.owner = owner;
        this.event = event;
        this.json = json;
    }

    @Override
    public final void run() {
        // nothing is dispatched for this event
        MessageRouter owner = this.owner;
    }
}
