/*
 * Base for a network channel. sendRequest hands each packet to one worker thread, which calls
 * onSent when accepts returns true and onPacket otherwise, so packets are handled one at a time in
 * submission order. The channel also stores the server address that getRoutingKey reads.
 */
package com.taldelor.api360.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AbstractChannel {
    private String mServerAddress;
    private ExecutorService worker = Executors.newSingleThreadExecutor();

    public final void sendRequest(final PacketBuffer packetBuffer) {
        this.worker.execute(new Runnable() {
            @Override
            public void run() {
                if (accepts(packetBuffer)) {
                    onSent(packetBuffer);
                } else {
                    onPacket(packetBuffer);
                }
            }
        });
    }

    public abstract boolean accepts(PacketBuffer packetBuffer);

    public abstract void onError(String message);

    public abstract void onOpen();

    public abstract void onPacket(PacketBuffer packetBuffer);

    public abstract void onSent(PacketBuffer packetBuffer);

    public final String getRoutingKey() {
        // The address must already be set and have at least three colon-separated parts: "h:1:2"
        // gives ":1:2", and fewer parts throw ArrayIndexOutOfBoundsException.
        String[] split = this.mServerAddress.split(":");
        return ":" + split[1] + ":" + split[2];
    }

    public final void setAddress(String address) {
        this.mServerAddress = address;
    }

    public final String getAddress() {
        return this.mServerAddress;
    }
}
