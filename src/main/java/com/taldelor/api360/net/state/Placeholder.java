/*
 * Declares a PacketBuffer subclass that adds no fields or methods.
 */
package com.taldelor.api360.net.state;

import com.taldelor.api360.net.PacketBuffer;

public final class Placeholder extends PacketBuffer
{
	
}
