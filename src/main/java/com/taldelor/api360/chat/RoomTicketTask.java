/*
 * Runnable that, while holding the hub's roomListeners lock, calls onComplete with code 0 on each
 * SyncListener for the Room of a TicketHolder given at construction. One listener's exception is
 * printed and the rest still run.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.SyncListener;

import java.util.ArrayList;

final class RoomTicketTask implements Runnable {
    private final TicketHolder ticket;
    private ChatEventHub owner;

    RoomTicketTask(ChatEventHub owner, TicketHolder ticket) {
        this.owner = owner;
        this.ticket = ticket;
    }

    @Override
    public final void run() {
        synchronized (this.owner.roomListeners) {
            for (SyncListener syncListener : (ArrayList<SyncListener>) this.owner.roomListeners) {
                try {
                    syncListener.onComplete(this.owner.client.getAppKey(), this.owner.client.getUsername(), this.ticket.target, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
