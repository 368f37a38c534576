/*
 * Decodes a reply into kind, time and an optional extra value; field widths and order depend on
 * whether the packet's secret matches Config.key.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.Packet;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.types.PacketType;

import java.util.Arrays;

public final class ExtendedResponse extends PacketBuffer
{
	private int kind;
	private long time;
	private long extra;

	public ExtendedResponse()
	{
	}

	public ExtendedResponse(int id, int replyId, PacketType type, boolean flag, byte[] key)
	{
		super(15307, 15306, type, false, key);
	}

	@Override
	public final Packet decrypt()
	{
		super.decrypt();
		// Shared key: skip an int, then read kind; other keys: read kind first, then skip a long.
		if(Arrays.equals(Config.key, secret))
		{
			readInt();
			kind = readByte();
		}
		else
		{
			kind = readByte();
			readLong();
		}
		time = readLong();
		// the trailing value is optional
		if(getByteBuffer().hasRemaining())
		{
			// Extra stays 0 when no bytes remain; with the shared key it is read as an int and
			// widened to long.
			if(Arrays.equals(Config.key, secret))
			{
				extra = (long)readInt();
			}
			else
			{
				extra = readLong();
			}
		}
		return this;
	}

	public final int getKind()
	{
		return kind;
	}

	public final long getExtra()
	{
		return extra;
	}

	public final long getTime()
	{
		return time;
	}
}
