/*
 * Builds text packet 15002. setContent must supply payload, text and footer before finish, which
 * writes the payload, then the encoded text after a one-byte length, then the footer.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.types.PacketType;
import com.taldelor.api360.utils.CharsetUtils;

/**
 * 发送文本
 *
 */
public final class MessageRequest extends PacketBuffer {
	
	private byte[] payload;
	private String text;
	private byte[] footer;
	
	public MessageRequest() {
	}
	
	public MessageRequest(int messageType, PacketType packetType, boolean encrypt, byte[] data) {
		super(15002, packetType, true, data);
	}
	
	public final void setContent(byte[] payload, String text, byte[] footer) {
		this.payload = payload;
		this.text = text;
		this.footer = footer;
	}

	@Override
	public final byte[] finish() {
		getByteBuffer().put(payload);//包体
		//包体
		byte[] data = CharsetUtils.encode(text);
		// Only the low 8 bits of the length survive the cast, so 300 encoded bytes are recorded as
		// 44.
		getByteBuffer().put((byte)data.length);
		getByteBuffer().put(data);
		//包体
		getByteBuffer().put(footer);
		return super.finish();
	}
	
}
