/*
 * Decodes a file-info reply into address, kind, size, payload and deadline; the leading strings
 * and the size field have one layout for the shared key and another for other keys.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.Packet;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.types.MessageType;
import com.taldelor.api360.net.types.PacketType;

import java.util.Arrays;

public final class FileInfoResponse extends PacketBuffer
{
	private MessageType kind;
	private long size;
	private byte[] payload;
	private long deadline;
	private String address;
	private String label;

	public FileInfoResponse()
	{
	}

	public FileInfoResponse(int id, PacketType type, boolean flag, byte[] key)
	{
		super(15202, type, false, key);
	}

	@Override
	public final Packet decrypt()
	{
		super.decrypt();
		if(Arrays.equals(Config.key, secret))
		{
			address = readString();
		}
		else
		{
			// Other keys send a label and a second string that is dropped; address is then taken
			// from the label, and label stays null under the shared key.
			label = readString();
			readString();
			// the address is the part before the first ':'
			String[] arr = label.split(":");
			try
			{
				// For "host:80" address is "host"; for a label of just ":" split returns an empty
				// array, arr[0] throws and address falls back to the whole label.
				address = arr[0];
			}
			catch(Exception ex)
			{
				address = label;
			}
		}
		try
		{
			// A negative or out-of-range ordinal throws and maps to MessageType.UNKOWN.
			kind = MessageType.values()[readByte()];
		}
		catch(Exception ex)
		{
			kind = MessageType.UNKOWN;
		}
		if(Arrays.equals(Config.key, secret))
		{
			size = readInt();
		}
		else
		{
			// Other keys send a long divided by one million with integer division, so 5,000,000
			// gives 5; the shared key's int is taken as is.
			size = (long)(readLong() / 1000 / 1000);
		}
		// The payload length is the short read just before it.
		payload = readBytes(readShort());
		deadline = readLong();
		return this;
	}

	public final String getAddress()
	{
		return address;
	}

	public final MessageType getKind()
	{
		return kind;
	}

	public final long getSize()
	{
		return size;
	}

	public final byte[] getPayload()
	{
		return payload;
	}

	public final long getDeadline()
	{
		return deadline;
	}

	public final String getLabel()
	{
		return label;
	}
}
