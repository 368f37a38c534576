/*
 * Decodes a notification reply into a type, a list of numeric values and a list of names, each
 * list preceded by a one-byte count.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.Packet;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.types.NotifyType;
import com.taldelor.api360.net.types.PacketType;

import java.util.Arrays;

public final class ListResponse extends PacketBuffer
{
	private NotifyType type2;
	private long[] values;
	private String[] names;

	public ListResponse()
	{
	}

	public ListResponse(int id, PacketType type, boolean flag, byte[] key)
	{
		super(15101, type, false, key);
	}

	@Override
	public final Packet decrypt()
	{
		int i = 0;
		super.decrypt();
		try
		{
			// If the byte is not a valid NotifyType ordinal, the trace is printed, the type
			// becomes UNKOWN_NOTIFY and decoding stops, leaving values and names null.
			type2 = NotifyType.values()[readByte()];
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			type2 = NotifyType.UNKOWN_NOTIFY;
			return this;
		}
		// A count of 0 gives an empty array and the loop body never runs.
		values = new long[readByte()];
		for(i = 0; i < values.length; ++i)
		{
			// with the shared key values are sent as int, otherwise as long
			if(Arrays.equals(Config.key, secret))
			{
				values[i] = readInt();
			}
			else
			{
				values[i] = readLong();
			}
		}
		// Names follow all the values, so the value width must match the key or this count is read
		// from the wrong byte.
		names = new String[readByte()];
		for(i = 0; i < names.length; ++i)
		{
			names[i] = readString();
		}
		return this;
	}

	public final NotifyType getType2()
	{
		return type2;
	}

	public final long[] getValues()
	{
		return values;
	}

	public final String[] getNames()
	{
		return names;
	}
}
