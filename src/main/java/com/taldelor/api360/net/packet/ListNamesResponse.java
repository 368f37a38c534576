/*
 * Decodes a reply into an array of names preceded by a one-byte count, surrounded by skipped
 * fields that differ between the shared key and other keys.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.Packet;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.types.PacketType;

import java.util.Arrays;

public final class ListNamesResponse extends PacketBuffer
{
	private String[] names;

	public ListNamesResponse()
	{
	}

	public ListNamesResponse(int id, int replyId, PacketType type, boolean crc, byte[] key)
	{
		super(15305, 15304, type, true, key);
	}

	@Override
	public final Packet decrypt()
	{
		super.decrypt();
		// Shared key: skip an int, read the names, then skip a trailing byte; other keys skip a
		// byte and a long before the count and nothing after.
		if(Arrays.equals(Config.key, secret))
		{
			readInt();
			int i = readByte();
			names = new String[i];
			for(int j = 0; j < i; ++j)
			{
				names[j] = readString();
			}
			readByte();
			return this;
		}
		readByte();
		readLong();
		int i = readByte();
		names = new String[i];
		for(int j = 0; j < i; ++j)
		{
			names[j] = readString();
		}
		return this;
	}
}
