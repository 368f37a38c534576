/*
 * Decodes a reply carrying a one-byte count followed by two longs kept in start and end; only the
 * count has a getter.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.Packet;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.types.PacketType;

public final class CountResponse extends PacketBuffer
{
	private int count;
	private long start;
	private long end;

	public CountResponse()
	{
	}

	public CountResponse(int id, int replyId, PacketType type, boolean flag, byte[] key)
	{
		// The superclass receives the fixed codes 15322 and 15321, the type, false and the key.
		super(15322, 15321, type, false, key);
	}
	
	@Override
	public final Packet decrypt()
	{
		super.decrypt();
		count = readByte();
		start = readLong();
		end = readLong();
		return this;
	}

	public final int getCount()
	{
		return count;
	}
}
