package com.taldelor.api360.net.types;

/**
 * 推送通知类型。序号即协议中的类型字节。
 */
public enum NotifyType {
	UNKOWN_NOTIFY,
	/* 公告 */
	ENT_NOTICE
}
