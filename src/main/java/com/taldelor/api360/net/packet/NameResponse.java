/*
 * Decodes a reply around a single name: a leading long, then the name, then a string read by
 * readShortString and a byte, both dropped.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.Packet;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.types.PacketType;

public final class NameResponse extends PacketBuffer
{
	private String name;

	public NameResponse()
	{
	}

	public NameResponse(int id, PacketType type, boolean flag, byte[] key)
	{
		super(15346, type, false, key);
	}

	@Override
	public final Packet decrypt()
	{
		super.decrypt();
		readLong();
		name = readString();
		String name = this.name;
		readShortString();
		readByte();
		return this;
	}

	/**
	 * getFrom gives the same value as getName.
	 */
	public final String getFrom()
	{
		return getName();
	}
	public final String getName()
	{
		return name;
	}
}
