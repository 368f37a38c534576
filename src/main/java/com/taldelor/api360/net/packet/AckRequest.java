/*
 * Builds the acknowledgement packet: the constructor fixes type code 15505 with encryption off,
 * and finish adds an empty body before the superclass completes it.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.types.PacketType;

/**
 * 通知服务器消息已阅读的包
 *
 */
public final class AckRequest extends PacketBuffer {
	
	public AckRequest() {
	}
	
	public AckRequest(int messageType, PacketType packetType, boolean encrypt, byte[] data) {
		super(15505, packetType, false, data);
	}

	@Override
	public final byte[] finish() {
		//包体
		getByteBuffer().put(new byte[0]);
		return super.finish();
	}

}
