/*
 * Runnable that MessageRouter posts after handling an OffsetResponse. While holding the
 * roomListeners lock, it reports a host-room entry to each SyncListener with the ticket's Room, a
 * label built from the packet's limit, and the code the router chose.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.SyncListener;
import com.taldelor.api360.net.packet.OffsetResponse;

import java.util.ArrayList;

final class RoomResponseTask implements Runnable {
    private final int code;
    private final OffsetResponse packet;
    private MessageRouter owner;
    private final TicketHolder ticket;

    RoomResponseTask(MessageRouter owner, TicketHolder ticket, OffsetResponse packet, int code) {
        this.owner = owner;
        this.ticket = ticket;
        this.packet = packet;
        this.code = code;
    }

    @Override
    public final void run() {
        synchronized (this.owner.roomListeners) {
            for (SyncListener syncListener : (ArrayList<SyncListener>) this.owner.roomListeners) {
                try {
                    // The label is "n" followed by getLimit(), so a limit of 5 gives "n5". A
                    // listener's exception is printed and the loop continues.
                    syncListener.onEnterHostRoom(this.owner.client.getAppKey(), this.owner.client.getUsername(), this.ticket.target, "n" + this.packet.getLimit(), this.code);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
