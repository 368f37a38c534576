/*
 * Builds a request whose body is a single zero long, written by finish before the superclass
 * completes the packet.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.types.PacketType;

public final class ClearRequest extends PacketBuffer
{
	public ClearRequest()
	{
	}

	public ClearRequest(int id, PacketType type, boolean flag, byte[] key)
	{
		super(15321, type, false, key);
	}

	@Override
	public final byte[] finish()
	{
		getByteBuffer().putLong(0L);
		return super.finish();
	}
}
