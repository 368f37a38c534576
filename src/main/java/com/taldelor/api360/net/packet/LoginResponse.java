/*
 * Decodes a login reply into a status byte, a token fixed at 16, a short, 32 key bytes and a user
 * name, and returns them through inherited accessors overridden here.
 */
package com.taldelor.api360.net.packet;

import com.taldelor.api360.net.Packet;
import com.taldelor.api360.net.PacketBuffer;
import com.taldelor.api360.net.types.PacketType;

public final class LoginResponse extends PacketBuffer
{
	private int status2;
	private String token;
	private int expire;
	private byte[] secret2;
	private String userName;
	
	public LoginResponse()
	{
	}

	public LoginResponse(int id, int replyId, PacketType type, boolean flag, byte[] key)
	{
		super(15001, 15000, type, false, key);
	}
	
	/**
	 * setKey only stores into secret2, which decrypt later replaces with the 32 bytes read from
	 * the reply.
	 */
	@Override
	public final void setKey(byte[] key)
	{
		this.secret2 = key;
	}
	
	@Override
	public final Packet decrypt()
	{
		super.decrypt();
		status2 = getByteBuffer().get();
		token = readFixedString(16);
		expire = readShort();
		secret2 = readBytes(32);
		userName = readString();
		return this;
	}

	public final int getStatus2()
	{
		return status2;
	}

	/**
	 * getPath returns the token, and getHeaderLength below returns the short kept in expire.
	 */
	@Override
	public final String getPath()
	{
		return token;
	}

	@Override
	public final byte[] getKey()
	{
		return secret2;
	}

	public final String getUserName()
	{
		return userName;
	}

	@Override
	public final int getHeaderLength()
	{
		return expire;
	}
}
