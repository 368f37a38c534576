package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.types.PacketType;

public final class HeartbeatRequest extends PacketBuffer
{
	public HeartbeatRequest()
	{
	}

	public HeartbeatRequest(int id, PacketType type, boolean flag, byte[] key)
	{
		super(15503, type, true, key);
	}
	
	@Override
	public final byte[] finish()
	{
		getByteBuffer().putInt(0);
		return super.finish();
	}
}
