/*
 * Decodes a reply by reading and discarding each field in turn: a fixed string of length 16, a
 * short, 32 bytes, a key-dependent int or long, a byte, an int and a string.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.Packet;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.types.PacketType;

import java.util.Arrays;

public final class PingResponse extends PacketBuffer
{
	public PingResponse()
	{
	}

	public PingResponse(int id, PacketType type, boolean flag, byte[] key)
	{
		super(15500, type, false, key);
	}
	
	@Override
	public final Packet decrypt()
	{
		super.decrypt();
		readFixedString(16);
		readShort();
		readBytes(32);
		if(Arrays.equals(Config.key, secret))
		{
			readInt();
		}
		else
		{
			readLong();
		}
		readByte();
		readInt();
		readString();
		return this;
	}
}
