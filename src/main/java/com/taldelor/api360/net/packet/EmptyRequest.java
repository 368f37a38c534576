/*
 * Builds a request with an empty body; the constructor passes true as the fourth superclass
 * argument.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.types.PacketType;

public final class EmptyRequest extends PacketBuffer
{
	public EmptyRequest()
	{
	}

	public EmptyRequest(int id, int replyId, PacketType type, boolean flag, byte[] key)
	{
		super(15006, 15006, type, true, key);
	}
	
	@Override
	public final byte[] finish()
	{
		// Putting a zero-length array adds no bytes, so finish leaves the buffer as it was before
		// delegating.
		getByteBuffer().put(new byte[0]);
		return super.finish();
	}
}
