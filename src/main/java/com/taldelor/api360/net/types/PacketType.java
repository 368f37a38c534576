package com.taldelor.api360.net.types;

/**
 * 包体加密方式。序号即包头第一个字节。
 */
public enum PacketType {
	UNECRYPT,
	ENCRYPT
}
