/*
 * Decodes a reply into kind and, when kind is zero, a time and an optional extra value; a string
 * is skipped before or after kind depending on the key.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.Packet;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.types.PacketType;

import java.util.Arrays;

public final class OptionalResponse extends PacketBuffer
{
	private int kind;
	private long time;
	private long extra;

	public OptionalResponse()
	{
	}

	public OptionalResponse(int id, int replyId, PacketType type, boolean flag, byte[] key)
	{
		super(15201, 15200, type, false, key);
	}
	

	@Override
	public final Packet decrypt()
	{
		super.decrypt();
		if(Arrays.equals(Config.key, secret))
		{
			readString();
			kind = readByte();
		}
		else
		{
			kind = readByte();
			readString();
		}
		// A non-zero kind ends decoding, so time and extra keep their default 0.
		if(kind == 0)
		{
			time = readLong();
			// Extra stays 0 if the buffer is exhausted; with the shared key it is read as an int
			// and widened to long.
			if(getByteBuffer().hasRemaining())
			{
				if(Arrays.equals(Config.key, secret))
				{
					extra = (long)readInt();
				}
				else
				{
					extra = readLong();
				}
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
