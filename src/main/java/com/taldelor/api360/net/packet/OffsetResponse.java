/*
 * Decodes a reply into a flag byte, an offset long and, only when the flag is zero, a limit long.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.Packet;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.types.PacketType;

public final class OffsetResponse extends PacketBuffer 
{
	private long offset;
	private int flag;
	private long limit;

	public OffsetResponse()
	{
	}

	public OffsetResponse(int id, int replyId, PacketType type, boolean flag, byte[] key)
	{
		super(15336, 15335, type, false, key);
	}

	@Override
	public final Packet decrypt()
	{
		super.decrypt();
		flag = readByte();
		offset = readLong();
		// Any non-zero flag means no limit field follows and limit is set to 0; flag 0 reads the
		// next long.
		if(flag != 0)
		{
			limit = 0;
		}
		else
		{
			limit = readLong();
		}
		return this;
	}

	public final long getOffset()
	{
		return offset;
	}

	public final long getLimit()
	{
		return limit;
	}

	public final int getFlag()
	{
		return flag;
	}
}
