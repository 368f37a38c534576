/*
 * Builds a request carrying one value, written by finish as an int with the shared key and as a
 * long otherwise.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.timeout.Config;
import com.taldelor.api360.net.types.PacketType;

import java.util.Arrays;

public final class SetValueRequest extends PacketBuffer
{
	private long value;

	public SetValueRequest()
	{
	}

	public SetValueRequest(int id, PacketType type, boolean flag, byte[] key)
	{
		super(15335, type, true, key);
	}

	public final void setValue(long value)
	{
		this.value = value;
	}
	
	@Override
	public final byte[] finish()
	{
		if(Arrays.equals(Config.key, secret))
		{
			// Values outside the int range lose their high 32 bits, e.g. 2,147,483,648 becomes
			// -2,147,483,648.
			getByteBuffer().putInt((int)value);
		}
		else
		{
			getByteBuffer().putLong(value);
		}
		return super.finish();
	}
}
