/*
 * Keeps a target string fixed at construction and exposed through a getter, on a PacketBuffer
 * subclass.
 */
package com.taldelor.api360.net.state;

import com.taldelor.api360.net.PacketBuffer;

public final class Holder extends PacketBuffer
{
	private String target;

	public Holder(String target)
	{
		this.target = target;
	}

	public final String getTarget()
	{
		return target;
	}
}
