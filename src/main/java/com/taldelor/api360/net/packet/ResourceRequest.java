/*
 * Builds resource packet 15200 from a URL, a message type and a data block with optional extra
 * data. setResource must run before finish: it stores the blocks and, when extra data is given,
 * swaps the type for its mixed variant. finish then writes the length-prefixed URL, the type, and
 * the blocks in that order.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.types.MessageType;
import com.taldelor.api360.net.types.PacketType;
import com.taldelor.api360.utils.CharsetUtils;

/**
 * 资源请求包
 *
 */
public final class ResourceRequest extends PacketBuffer {
	
	private String url;
	private MessageType type4;
	private byte[] body;
	private byte[] extra;
	
	public ResourceRequest() {
	}
	
	public ResourceRequest(int messageType, PacketType packetType, boolean encrypt, byte[] data) {
		super(15200, packetType, true, data);
	}
	
	public final void setResource(String url, MessageType messageType, byte[] subData, byte[] appendData) {
		this.url = url;
		extra = appendData;
		extra = (extra == null) ? new byte[0] : extra;
		if(appendData != null && appendData.length > 0) {
			// Types with no mixed counterpart fall to default and are kept as given; default being
			// listed first does not change which case matches.
			switch(messageType) {
				default:
					type4 = messageType;
					break;
				case EMT_TEXT:
					type4 = MessageType.EMT_MIX_TEXT;
					break;
				case EMT_PIC:
				case EMT_PICEX:
					type4 = MessageType.EMT_MIX_PICEX;
					break;
				case EMT_VOICEFILE:
				case EMT_VOICEFILE_EX:
					type4 = MessageType.EMT_MIX_VOICEFILE_EX;
					break;
				case EMT_RICH_TEXT:
					type4 = MessageType.EMT_MIX_RICH_TEXT;
					break;
			}
		} else {
			type4 = messageType;
		}
		body = subData;
	}

	@Override
	public final byte[] finish() {
		//包体
		byte[] data = CharsetUtils.encode(url);
		getByteBuffer().put((byte)data.length);
		getByteBuffer().put(data);
		//包体
		getByteBuffer().put((byte) type4.ordinal());//包体
		if(extra != null && extra.length > 0) {
			// The outer length counts both blocks plus their two 2-byte length fields: body 10 and
			// extra 6 give 20.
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
