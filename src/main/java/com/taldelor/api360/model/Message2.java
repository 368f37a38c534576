/*
 * Base for every message kind: it holds an id, a creation time, a target, a sender, raw data and
 * an extra object. It is Serializable, so every subclass field and the extra value must also be
 * serializable before a message can be written. BaseChatClient.sendMessage picks the packet from
 * the session type of the target.
 */
package com.taldelor.api360.model;

import java.io.Serializable;

/**
 * 消息对象协议，不同的消息类型继承该协议。
 */
public abstract class Message2 implements Serializable {
	private String messageId;
	private long createTime;
	private Target target;
	private User sender;
	private byte[] data;
	private Object extra;

	public Message2(String messageId, long createTime, Target target,
			User sender) {
		this.messageId = messageId;
		this.createTime = createTime;
		// Room and User are the Target types shown; SessionType.fromTarget maps the target to the
		// routing case in sendMessage.
		this.target = target;
		this.sender = sender;
	}

	public final void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	/**
	 * 扩展字段。
	 */
	public final void setExtra(Object extra) {
		// Any object is accepted here, but a value that is not serializable prevents the message
		// from being serialized.
		this.extra = extra;
	}

	public final void setSummary(String summary) {
	}

	public final void setData(byte[] data) {
		// Stores the caller's array without copying it.
		this.data = data;
	}

	public final long getCreateTime() {
		return createTime;
	}

	/**
	 * @return 会话对象。类型参考 SessionType。
	 */
	public final Target getTarget() {
		return target;
	}

	/**
	 * @return 发送者
	 */
	public final User getSender() {
		return sender;
	}

	public final byte[] getData() {
		return data;
	}

	/**
	 * 获取扩展字段
	 */
	public final Object getExtra() {
		return extra;
	}

	/**
	 * Data and extra are left out of the text; subclasses such as TextMessage add their own part.
	 */
	@Override
	public String toString() {
		return "TaldelorMessage [messageID=" + messageId + ", createTime="
				+ createTime + ", target=" + target + ", sender=" + sender
				+ "]";
	}
}
