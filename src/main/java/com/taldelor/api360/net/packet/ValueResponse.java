/*
 * Decodes a reply into one value: with the shared key an int widened to long and then a skipped
 * byte, otherwise a skipped byte and then a long.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.Packet;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.types.PacketType;

import java.util.Arrays;

public final class ValueResponse extends PacketBuffer
{
	private long value;

	public ValueResponse()
	{
	}

	public ValueResponse(int id, int replyId, PacketType type, boolean flag, byte[] key)
	{
		super(15303, 15302, type, false, key);
	}
	
	@Override
	public final Packet decrypt()
	{
		super.decrypt();
		if(Arrays.equals(Config.key, secret))
		{
			value = (long)readInt();
			readByte();
		}
		else
		{
			readByte();
			value = readLong();
		}
		return this;
	}

	public final long getValue()
	{
		return value;
	}
}
