/*
 * Holds an int count through a setter and getter on a PacketBuffer subclass; no packet reading or
 * writing is added.
 */
package com.taldelor.api360.net.state;

import com.taldelor.api360.net.PacketBuffer;

public final class Counter extends PacketBuffer
{
	private int count;

	public final void setCount(int count)
	{
		this.count = count;
	}

	public final int getCount()
	{
		return count;
	}
}
