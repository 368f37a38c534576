/*
 * Packet 15302 carries one long set through setValue; finish writes it as the body in 4 or 8
 * bytes, then defers to the superclass.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.types.PacketType;

import java.util.Arrays;

/**
 * 长整数请求包
 *
 */
public final class LongValueRequest extends PacketBuffer {
	
	private long value;
	
	public LongValueRequest() {
	}
	
	public LongValueRequest(int messageType, PacketType packetType, boolean encrypt, byte[] data) {
		super(15302, packetType, true, data);
	}

	@Override
	public final byte[] finish() {
		// When this packet's secret matches Config.secret by content, only the low 32 bits are
		// sent, e.g. 0x1_0000_0005 becomes 5; otherwise all 8 bytes go out.
		if(Arrays.equals(Config.secret, this.secret)) {
			getByteBuffer().putInt((int) value);//包体
		} else {
			getByteBuffer().putLong(value);//包体
		}
		return super.finish();
	}
	
	public final void setValue(long uid) {
		value = uid;
	}

}
