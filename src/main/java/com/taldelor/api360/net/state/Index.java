/*
 * Holds an int index set and read through accessors, with nothing else added to PacketBuffer.
 */
package com.taldelor.api360.net.state;

import com.taldelor.api360.net.PacketBuffer;

public final class Index extends PacketBuffer
{
	private int index;

	public final void setIndex(int index)
	{
		this.index = index;
	}

	public final int getIndex()
	{
		return index;
	}
}
