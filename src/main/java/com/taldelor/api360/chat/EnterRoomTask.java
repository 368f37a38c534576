/*
 * Runnable that reports a finished list to each SyncListener in the hub's roomListeners while
 * holding that list's lock. It passes the stored Room, the stored code, an empty list and the
 * constant 304.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.SyncListener;
import com.taldelor.api360.model.Room;

import java.util.ArrayList;

final class EnterRoomTask implements Runnable {
    private final int code;
    private final Room target;
    private ChatEventHub owner;

    EnterRoomTask(ChatEventHub owner, Room target, int code) {
        this.owner = owner;
        this.target = target;
        this.code = code;
    }

    @Override
    public final void run() {
        synchronized (this.owner.roomListeners) {
            for (SyncListener syncListener : (ArrayList<SyncListener>) this.owner.roomListeners) {
                try {
                    // A new ArrayList is made inside the loop, so each listener gets its own empty
                    // list. An exception from one listener is printed and the rest still run.
                    syncListener.onCompleteList(this.owner.client.getAppKey(), this.owner.client.getUsername(), this.target, this.code, new ArrayList(), 304);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
