/*
 * Decodes a reply by skipping its fields: with the shared key an int then one raw byte, otherwise
 * one raw byte then a long.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.Packet;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.types.PacketType;

import java.util.Arrays;

public final class SyncResponse extends PacketBuffer
{
	public SyncResponse()
	{
	}

	public SyncResponse(int id, int replyId, PacketType type, boolean crc, byte[] key)
	{
		super(15502, 15501, type, false, key);
	}
	
	@Override
	public final Packet decrypt()
	{
		super.decrypt();
		if(Arrays.equals(Config.key, secret))
		{
			readInt();
			getByteBuffer().get();
		}
		else
		{
			getByteBuffer().get();
			readLong();
		}
		return this;
	}
}
