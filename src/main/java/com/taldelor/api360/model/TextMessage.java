/*
 * Text message whose text is kept non-null: the constructor starts it empty, and setText turns
 * null into empty.
 */
package com.taldelor.api360.model;

/**
 * 文本消息。
 */
public final class TextMessage extends Message2 {
	private String text;

	public TextMessage(String messageId, long createTime, Target target,
			User sender) {
		super(messageId, createTime, target, sender);
		text = "";
	}

	public final String getText() {
		// Only reachable as a guard, since both the constructor and the setter already avoid null.
		if (text == null)
			return "";
		return text;
	}

	public final void setText(String text) {
		this.text = text;
		if (text == null)
			this.text = "";
	}

	@Override
	public final String toString() {
		// Shows the text followed by the base message fields.
		return "TaldelorTextMessage [text=" + text + ", toString()="
				+ super.toString() + "]";
	}

}
