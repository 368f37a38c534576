package com.taldelor.qihoo.model;

/**
 * 消息的发送状态；ordinal() 存在 client_chat_message.state 中
 */
public enum MessageState {
	LOADING, SUCCESS, DISCONNETED;

	public static MessageState[] allStates() {
		return values();
	}
}
