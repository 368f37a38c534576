/*
 * Decodes a reply into a count byte, two longs and a title, with one byte skipped between the
 * longs and the title.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.Packet;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.types.PacketType;

public final class QueryResponse extends PacketBuffer
{
	private long timestamp2;
	private int count;
	private long offset;
	private String title;

	public QueryResponse()
	{
	}

	public QueryResponse(int id, PacketType type, boolean flag, byte[] key)
	{
		super(15323, type, false, key);
	}
	
	@Override
	public final Packet decrypt()
	{
		super.decrypt();
		count = readByte();
		offset = readLong();
		timestamp2 = readLong();
		readByte();
		title = readShortString();
		return this;
	}

	public final long getTimestamp2()
	{
		return timestamp2;
	}

	public final int getCount()
	{
		return count;
	}

	/**
	 * getCustomType returns the first long after the count, the value kept in offset.
	 */
	public final long getCustomType()
	{
		return offset;
	}
	public final String getTitle()
	{
		return title;
	}
}
