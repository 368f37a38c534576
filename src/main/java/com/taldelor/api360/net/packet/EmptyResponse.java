/*
 * Decodes a reply whose fields are all read and thrown away: a key-dependent int or long, a
 * string, an int and a long, in that order.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.Packet;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.types.PacketType;

import java.util.Arrays;

public final class EmptyResponse extends PacketBuffer
{
	public EmptyResponse()
	{
	}

	public EmptyResponse(int id, int replyId, PacketType type, boolean flag, byte[] key)
	{
		super(15311, 15310, type, false, key);
	}

	@Override
	public final Packet decrypt()
	{
		super.decrypt();
		// Each read advances the buffer, so a wrong width here shifts every later field.
		if(Arrays.equals(Config.key, secret))
		{
			readInt();
		}
		else
		{
			readLong();
		}
		readString();
		readInt();
		readLong();
		return this;
	}
}
