package com.taldelor.api360.model;

/**
 * 会话类型。
 */
public enum SessionType {
	TALDELOR_USER,
	TALDELOR_ROOM,
	TALDELOR_GROUP;

	public static SessionType fromTarget(Target target) {
		if (target instanceof User) {
			return TALDELOR_USER;
		} else if (target instanceof Room) {
			return TALDELOR_ROOM;
		}
		return null;
	}
}
