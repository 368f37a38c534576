/*
 * Reset packet 15312, sent with encryption off, whose body is made only of zeros.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.types.PacketType;

import java.util.Arrays;

/**
 * 重置连接请求
 *
 */
public final class ResetRequest extends PacketBuffer {
	
	public ResetRequest() {
	}
	
	public ResetRequest(int messageType, PacketType packetType, boolean encrypt, byte[] data) {
		super(15312, packetType, false, data);
	}

	@Override
	public final byte[] finish() {
		// The zero is 4 bytes when the secret matches Config.secret and 8 otherwise, so with the
		// two zero bytes below the body is 6 or 10 bytes; the final put writes nothing.
		if(Arrays.equals(Config.secret, this.secret)) {
			getByteBuffer().putInt(0);//包体
		} else {
			getByteBuffer().putLong(0);//包体
		}
		getByteBuffer().put((byte) 0);//包体
		getByteBuffer().put((byte) 0);//包体
		getByteBuffer().put(new byte[0],0,0);//包体
		return super.finish();
	}

}
