/*
 * Decodes an error reply into a code and, for packets whose secret differs from Config.key, a
 * message string.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.Packet;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.types.PacketType;

import java.util.Arrays;

public final class ErrorResponse extends PacketBuffer
{
	private int code;
	private String message;

	public ErrorResponse()
	{
	}

	public ErrorResponse(int id, int replyId, PacketType type, boolean flag, byte[] key)
	{
		super(15003, 15002, type, false, key);
	}
	
	@Override
	public final Packet decrypt()
	{
		super.decrypt();
		code = readByte();
		// With the shared key an int is skipped in place of the message, so getMessage returns
		// null in that case.
		if(Arrays.equals(Config.key, secret))
		{
			readInt();
		}
		else
		{
			message = readString();
		}
		return this;
	}

	public final int getCode()
	{
		return code;
	}

	public final String getMessage()
	{
		return message;
	}
}
