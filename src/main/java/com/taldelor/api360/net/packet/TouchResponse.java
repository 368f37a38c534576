/*
 * Decodes a reply by reading and discarding a single string after the superclass decrypts the
 * body.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.Packet;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.types.PacketType;

public final class TouchResponse extends PacketBuffer
{
	public TouchResponse()
	{
	}

	public TouchResponse(int id, PacketType type, boolean flag, byte[] key)
	{
		super(15100, type, false, key);
	}
	
	@Override
	public final Packet decrypt()
	{
		super.decrypt();
		readString();
		return this;
	}
}
