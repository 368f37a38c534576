/*
 * Builds a request carrying an offset set by setOffset; finish writes it as an int under the
 * shared key and as a long otherwise.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.types.PacketType;

import java.util.Arrays;

public final class SetOffsetRequest extends PacketBuffer
{
	private long offset;

	public SetOffsetRequest()
	{
	}

	public SetOffsetRequest(int id, PacketType type, boolean flag, byte[] key)
	{
		super(15300, type, true, key);
	}
	
	public final void setOffset(long offset)
	{
		this.offset = offset;
	}
	
	@Override
	public final byte[] finish()
	{
		if(Arrays.equals(Config.key, secret))
		{
			// The int cast keeps only the low 32 bits, e.g. 4,294,967,296 is written as 0.
			getByteBuffer().putInt((int)offset);
		}
		else
		{
			getByteBuffer().putLong(offset);
		}
		return super.finish();
	}
}
