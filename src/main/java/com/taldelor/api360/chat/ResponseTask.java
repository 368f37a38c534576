/*
 * Runnable that, while holding the hub's roomListeners lock, calls onComplete with code 0 on each
 * SyncListener. It passes the Room from the TicketHolder attached to the response's parent packet.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.SyncListener;
import com.taldelor.api360.net.PacketBuffer;

import java.util.ArrayList;

final class ResponseTask implements Runnable {
    private final PacketBuffer response;
    private ChatEventHub owner;

    ResponseTask(ChatEventHub owner, PacketBuffer response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run() {
        synchronized (this.owner.roomListeners) {
            for (SyncListener syncListener : (ArrayList<SyncListener>) this.owner.roomListeners) {
                try {
                    // The target is looked up again for every listener. If the parent or its
                    // attachment is null or of another type, each listener's turn prints a trace.
                    syncListener.onComplete(this.owner.client.getAppKey(), this.owner.client.getUsername(), ((TicketHolder) this.response.getParent().getAttachment()).target, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
