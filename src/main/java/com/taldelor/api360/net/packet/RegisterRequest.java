/*
 * Builds the registration request: fill stores the values, then finish writes them into the buffer
 * in a fixed order and hands off to the superclass, so fill must run before finish.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.PacketBuffer;

import com.taldelor.api360.net.types.PacketType;
import com.taldelor.api360.utils.CharsetUtils;

public final class RegisterRequest extends PacketBuffer
{
	private byte[] sessionKey;
	private byte flag;
	private String account;
	private String password;
	private String deviceId;
	private byte platform;
	private String version2;
	private String channel;
	
	public RegisterRequest()
	{
	}

	public RegisterRequest(int id, PacketType type, boolean flag, byte[] key)
	{
		super(15000, type, true, key);
	}
	
	public final void fill(byte[] sessionKey, byte flag, String account, String password, String deviceId, byte platform, String version2, String channel)
	{
		this.sessionKey = sessionKey;
		this.flag = flag;
		this.account = account;
		this.password = password;
		this.deviceId = deviceId;
		this.platform = platform;
		this.version2 = version2;
		this.channel = channel;
	}

	@Override
	public final byte[] finish()
	{
		// Clears the buffer before any field is written and prints it to standard output.
		System.out.println("linit "+getByteBuffer().clear());
		byte[] b;
		// Write order is session key, flag byte, account, password, device id, platform byte,
		// version2, channel.
		getByteBuffer().put(sessionKey);
		getByteBuffer().put(flag);
		// each string is written as a one-byte length followed by its bytes
		b = CharsetUtils.encode(account);
		// The cast keeps only the low eight bits, so only lengths 0 to 255 fit in the prefix.
		getByteBuffer().put((byte)b.length);
		getByteBuffer().put(b);
		b = CharsetUtils.encode(password);
		getByteBuffer().put((byte)b.length);
		getByteBuffer().put(b);
		b = CharsetUtils.encode(deviceId);
		getByteBuffer().put((byte)b.length);
		getByteBuffer().put(b);
		getByteBuffer().put(platform);
		b = CharsetUtils.encode(version2);
		getByteBuffer().put((byte)b.length);
		getByteBuffer().put(b);
		b = CharsetUtils.encode(channel);
		getByteBuffer().put((byte)b.length);
		getByteBuffer().put(b);
		return super.finish();
	}
}
