/*
 * Builds a request whose body is a state byte followed by a long stamp, both stored by setState
 * and written by finish.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.types.PacketType;

public final class SetStateRequest extends PacketBuffer
{
	private byte state;
	private long stamp;

	public SetStateRequest()
	{
	}

	public SetStateRequest(int id, PacketType type, boolean flag, byte[] key)
	{
		super(15212, type, false, key);
	}

	/**
	 * Call before finish; otherwise both fields are written as 0.
	 */
	public final void setState(byte state, long stamp)
	{
		this.state = state;
		this.stamp = stamp;
	}
	
	@Override
	public final byte[] finish()
	{
		getByteBuffer().put(state);
		getByteBuffer().putLong(stamp);
		return super.finish();
	}
}
