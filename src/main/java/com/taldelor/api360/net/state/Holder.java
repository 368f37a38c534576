package com.taldelor.api360.net.state;

import com.taldelor.api360.net.PacketBuffer;

public final class Holder extends PacketBuffer
{
	private PacketBuffer target;

	public Holder(PacketBuffer target)
	{
		this.target = target;
	}

	public final PacketBuffer getTarget()
	{
		return target;
	}
}
