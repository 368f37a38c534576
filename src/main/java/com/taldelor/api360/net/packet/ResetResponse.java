/*
 * Decodes a reply by skipping its fields: an int then a byte with the shared key, or a byte then a
 * long with other keys.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.Packet;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.types.PacketType;

import java.util.Arrays;

public final class ResetResponse extends PacketBuffer
{
	public ResetResponse()
	{
	}

	public ResetResponse(int id, int replyId, PacketType type, boolean crc, byte[] key)
	{
		super(15504, 15503, type, false, key);
	}
	
	@Override
	public final Packet decrypt()
	{
		super.decrypt();
		if(Arrays.equals(Config.key, secret))
		{
			readInt();
			readByte();
		}
		else
		{
			readByte();
			readLong();
		}
		return this;
	}
}
