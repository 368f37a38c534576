/*
 * Ping packet with type code 15004 and encryption on; it adds no body, and finish simply defers to
 * the superclass.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.types.PacketType;

/**
 * PING包
 *
 */
public final class PingRequest extends PacketBuffer {

	public PingRequest() {
	}
	
	public PingRequest(int messageType, PacketType packetType, boolean encrypt, byte[] data) {
		super(15004, packetType, true, data);
	}

	@Override
	public final byte[] finish() {
		return super.finish();
	}
	
}
