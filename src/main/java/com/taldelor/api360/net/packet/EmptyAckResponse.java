/*
 * Declares a reply type with no decoding of its own; only the fixed codes 15005 and 15004 are
 * passed up.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.types.PacketType;

public final class EmptyAckResponse extends PacketBuffer
{
	public EmptyAckResponse()
	{
	}

	public EmptyAckResponse(int id, int replyId, PacketType type, boolean flag, byte[] key)
	{
		super(15005, 15004, type, false, key);
	}
}
