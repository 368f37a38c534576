/*
 * Decodes a reply by reading and discarding a key-dependent int or long, an int, a byte and a byte
 * array.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.Packet;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.types.PacketType;

import java.util.Arrays;

public final class ResultResponse extends PacketBuffer
{
	public ResultResponse()
	{
	}

	public ResultResponse(int id, PacketType type, boolean flag, byte[] key)
	{
		super(15313, type, false, key);
	}
	
	@Override
	public final Packet decrypt()
	{
		super.decrypt();
		if(Arrays.equals(Config.key, secret))
		{
			readInt();
		}
		else
		{
			readLong();
		}
		readInt();
		readByte();
		// The array length is the byte read just before it.
		readBytes(readByte());
		return this;
	}
}
