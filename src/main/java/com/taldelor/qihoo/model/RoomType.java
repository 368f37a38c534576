package com.taldelor.qihoo.model;

/**
 * 聊天室类型；ordinal() 是 gameApi 的 type，也存在 client_room.type 中
 */
public enum RoomType {
	WORLD, OFFICE, COMMON;

	public static RoomType fromValue(int value) {
		RoomType[] types = values();
		if (value < 0 || value >= types.length) {
			return null;
		}
		return types[value];
	}
}
