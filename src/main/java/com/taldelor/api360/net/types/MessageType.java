package com.taldelor.api360.net.types;

/**
 * 消息类型。序号即协议中的类型字节。
 */
public enum MessageType {
	UNKOWN,
	EMT_TEXT,
	EMT_PIC,
	EMT_PICEX,
	EMT_VOICEFILE,
	EMT_VOICEFILE_EX,
	EMT_RICH_TEXT,
	EMT_MIX_TEXT,
	EMT_MIX_PICEX,
	EMT_MIX_VOICEFILE_EX,
	EMT_MIX_RICH_TEXT;

	public static MessageType fromValue(int value) {
		try {
			return values()[value];
		} catch (Exception e) {
			return UNKOWN;
		}
	}
}
