/*
 * Builds a logout body in finish: two length-prefixed strings encoded from null and an int zero,
 * with empty arrays around them that add no bytes.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.PacketBuffer;

import com.taldelor.api360.net.types.PacketType;
import com.taldelor.api360.utils.CharsetUtils;

public final class LogoutRequest extends PacketBuffer
{
	public LogoutRequest()
	{
	}

	public LogoutRequest(int id, PacketType type, boolean flag, byte[] key)
	{
		super(15501, type, true, key);
	}

	@Override
	public final byte[] finish()
	{
		byte[] b;
		getByteBuffer().put(new byte[0]);
		b = CharsetUtils.encode((String)null);
		// Each string is one length byte followed by its bytes, so what CharsetUtils.encode
		// returns for null decides what is sent.
		getByteBuffer().put((byte)b.length);
		getByteBuffer().put(b);
		b = CharsetUtils.encode((String)null);
		getByteBuffer().put((byte)b.length);
		getByteBuffer().put(b);
		getByteBuffer().put(new byte[0]);
		getByteBuffer().putInt(0);
		getByteBuffer().put(new byte[0]);
		return super.finish();
	}
}
