/*
 * Message that carries rich-text bytes; the setter stores a private copy and turns null into an
 * empty array.
 */
package com.taldelor.api360.model;

import java.util.Arrays;

/**
 * 图文消息。
 */
public final class RichTextMessage extends Message2 {
	private byte[] richText;

	public RichTextMessage(String messageId, long createTime, Target target,
			User sender) {
		super(messageId, createTime, target, sender);
	}

	public final void setRichText(byte[] richText) {
		// Null becomes a zero-length array, so getRichText returns null only before any set.
		if (richText == null)
			richText = new byte[0];
		this.richText = new byte[richText.length];
		// Copying means later changes to the caller's array do not affect the message.
		System.arraycopy(richText, 0, this.richText, 0, richText.length);
	}

	public final byte[] getRichText() {
		// Returns the stored array itself, not a copy.
		return richText;
	}

	@Override
	public final String toString() {
		// Arrays.toString prints the byte values, for example [1, 2].
		return "TaldelorRichTextMessage [richText=" + Arrays.toString(richText)
				+ "]";
	}

}
