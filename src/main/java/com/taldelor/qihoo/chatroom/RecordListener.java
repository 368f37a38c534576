/*
 * Outcomes of a recording: a parsed message, a recorder stop or error, or a recording that is too
 * short.
 */
package com.taldelor.qihoo.chatroom;

import com.taldelor.api360.model.VoiceMessage;

public interface RecordListener {
	public void onComplete(VoiceMessage message);
	public void onStopped();
	public void onTooShort();
}
