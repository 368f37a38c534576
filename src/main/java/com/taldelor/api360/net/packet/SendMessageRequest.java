/*
 * Builds message packet 15306 carrying a time value, a message type and a data block with optional
 * extra data. setMessage must be called before finish; it maps the type to its mixed variant when
 * extra data is given. finish writes the time, the type ordinal and the length-prefixed blocks.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.types.MessageType;
import com.taldelor.api360.net.types.PacketType;

import java.util.Arrays;

/**
 * 发送数据包请求
 *
 */
public final class SendMessageRequest extends PacketBuffer {
	
	private long timestamp3;
	private MessageType type3;
	private byte[] body;
	private byte[] extra;
	
	public SendMessageRequest() {
	}
	
	public SendMessageRequest(int messageType, PacketType packetType, boolean encrypt, byte[] data) {
		super(15306, packetType, true, data);
	}
	
	public final void setMessage(long tossTime, MessageType messageType, byte[] subData, byte[] appendData) {
		extra = appendData;
		extra = (extra == null) ? new byte[0] : extra;
		// The test uses the raw argument, so null and empty appendData both keep the type; EMT_PIC
		// with 3 extra bytes becomes EMT_MIX_PICEX.
		if(appendData != null && appendData.length > 0) {
			switch(messageType) {
				default:
					type3 = messageType;
					break;
				case EMT_TEXT:
					type3 = MessageType.EMT_MIX_TEXT;
					break;
				case EMT_PIC:
				case EMT_PICEX:
					type3 = MessageType.EMT_MIX_PICEX;
					break;
				case EMT_VOICEFILE:
				case EMT_VOICEFILE_EX:
					type3 = MessageType.EMT_MIX_VOICEFILE_EX;
					break;
				case EMT_RICH_TEXT:
					type3 = MessageType.EMT_MIX_RICH_TEXT;
					break;
			}
		} else {
			type3 = messageType;
		}
		timestamp3 = tossTime;
		body = subData;
	}

	@Override
	public final byte[] finish() {
		if(Arrays.equals(Config.secret, this.secret)) {
			// With a matching secret only the low 32 bits of the time value are sent.
			getByteBuffer().putInt((int) timestamp3);//包体
		} else {
			getByteBuffer().putLong(timestamp3);//包体
		}
		getByteBuffer().put((byte) type3.ordinal());//包体
		if(extra != null && extra.length > 0) {
			// The two 2-byte length fields account for the 4: body 100 and extra 20 give 124.
			getByteBuffer().putShort((short) (body.length + extra.length + 4));
			getByteBuffer().putShort((short) body.length);
			getByteBuffer().put(body);//包体
			getByteBuffer().putShort((short) extra.length);
			getByteBuffer().put(extra);//包体
		} else {
			getByteBuffer().putShort((short) body.length);
			getByteBuffer().put(body);//包体
		}
		return super.finish();
	}

}
