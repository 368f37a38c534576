/*
 * Decodes an item reply into id, level, nick, time, data and expiry; id, nick and time each have a
 * shared-key layout and another layout, and site is set only for other keys.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.Packet;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.types.MessageType;
import com.taldelor.api360.net.types.PacketType;

import java.util.Arrays;

public final class ItemDetailResponse extends PacketBuffer
{
	private long id;
	private MessageType level;
	private long time;
	private byte[] data;
	private long expire;
	private String nick;
	private String site;

	public ItemDetailResponse()
	{
	}

	public ItemDetailResponse(int id, PacketType type, boolean flag, byte[] key)
	{
		super(15308, type, false, key);
	}

	@Override
	public final Packet decrypt()
	{
		super.decrypt();
		if(Arrays.equals(Config.key, secret))
		{
			id = readInt();
		}
		else
		{
			id = readLong();
		}
		try
		{
			// A negative or out-of-range ordinal falls back to MessageType.UNKOWN.
			level = MessageType.values()[readByte()];
		}
		catch(Exception ex)
		{
			level = MessageType.UNKOWN;
		}
		
		if(Arrays.equals(Config.key, secret))
		{
			nick = readString();
		}
		else
		{
			site = readString();
			// the nick is the part before the first ':'
			String[] arrs = site.split(":");
			try
			{
				// For "ab:cd" nick is "ab"; if site is just ":" split yields an empty array,
				// arrs[0] throws and nick becomes the whole site.
				nick = arrs[0];
			}
			catch(Exception ex)
			{
				nick = site;
			}
		}
		if(Arrays.equals(Config.key, secret))
		{
			time = readInt();
		}
		else
		{
			// Integer division by one million, so 3,500,000 gives 3.
			time = (long)(readLong() / 1000 / 1000);
		}
		// The short read here gives the number of data bytes that follow.
		data = readBytes(readShort());
		expire = readLong();
		return this;
	}

	public final long getId()
	{
		return id;
	}

	public final MessageType getLevel()
	{
		return level;
	}

	public final String getNick()
	{
		return nick;
	}

	public final long getTime()
	{
		return time;
	}

	public final byte[] getData()
	{
		return data;
	}

	public final long getExpire()
	{
		return expire;
	}

	public final String getSite()
	{
		return site;
	}
}
