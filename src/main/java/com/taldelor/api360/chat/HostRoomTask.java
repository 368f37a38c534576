/*
 * Runnable that takes a ListResponse and, while holding the hub's noticeListeners lock, derives a
 * sender name from the first entry of getNames(). Once per notice listener, it builds a User from
 * that name and entry, and it builds a Room from getValues()[1] when that value is nonzero.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.model.Room;
import com.taldelor.api360.model.User;
import com.taldelor.api360.net.packet.ListResponse;

final class HostRoomTask implements Runnable {
    private final ListResponse packet;
    private ChatEventHub owner;

    HostRoomTask(ChatEventHub owner, ListResponse packet) {
        this.owner = owner;
        this.packet = packet;
    }

    @Override
    public final void run() {
        String name;
        synchronized (this.owner.noticeListeners) {
            // The name is the text before the first colon, so "abc:42" gives "abc". An empty
            // getNames() array throws here, outside any catch.
            String[] parts = this.packet.getNames()[0].split(":");
            try {
                name = parts[0];
            } catch (Exception e) {
                // An entry made only of colons splits to an empty array, so parts[0] throws and
                // the whole raw entry becomes the name.
                name = this.packet.getNames()[0];
            }
            for (Object listener : this.owner.noticeListeners) {
                try {
                    // sender and room are built, but no listener is notified
                    this.owner.client.getAppKey();
                    this.owner.client.getUsername();
                    new User(name, this.packet.getNames()[0]);
                    this.packet.getValues();
                    // getValues() needs at least two elements; a shorter array throws, and the
                    // catch prints it for that listener's turn only.
                    if (this.packet.getValues()[1] != 0L) {
                        new Room(this.packet.getValues()[1]);
                    }
                    this.packet.getValues();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
