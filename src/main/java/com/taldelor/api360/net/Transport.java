/*
 * Contract for a packet connection: connect to a host and port, send and receive PacketBuffers,
 * disconnect, and report the connect and last-activity times.
 */
package com.taldelor.api360.net;

import java.io.IOException;

public interface Transport {
    void connect(String host, int port) throws IOException;

    void disconnect();

    long getConnectTime();

    long getLastActiveTime();

    PacketBuffer receive();

    void send(PacketBuffer packetBuffer) throws IOException;
}
