/*
 * Runnable that MessageRouter posts when a SetValueRequest packet arrives; run reports a host-room
 * entry to each SyncListener in the owner's roomListeners, passing the Room from the packet's
 * attached TicketHolder, a null fourth argument and the fixed code 304.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.SyncListener;
import com.taldelor.api360.net.PacketBuffer;

import java.util.ArrayList;

final class ConnectionTask implements Runnable {
    private MessageRouter owner;
    private final PacketBuffer response;

    ConnectionTask(MessageRouter owner, PacketBuffer response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public final void run() {
        synchronized (this.owner.roomListeners) {
            for (SyncListener syncListener : (ArrayList<SyncListener>) this.owner.roomListeners) {
                try {
                    // Exceptions are caught per listener. If a listener fails, or the attachment
                    // is not a TicketHolder, a trace is printed and the loop moves on to the next
                    // listener.
                    syncListener.onEnterHostRoom(this.owner.client.getAppKey(), this.owner.client.getUsername(), ((TicketHolder) this.response.getAttachment()).target, null, 304);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
