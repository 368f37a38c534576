/*
 * Callback for voice chat events: a result with two rooms, a saved message with its code, a
 * duration, and a refresh.
 */
package com.taldelor.qihoo.chatroom;

import com.taldelor.qihoo.model.ChatMessage;
import com.taldelor.qihoo.model.Room;

public interface VoiceCallback
{
  void onResult(final boolean p0, final String p1, final Room p2, final Room p3);
  
  void onSaved(final ChatMessage p0, final int p1);
  
  void onDuration(final Long p0);
  
  void onRefresh();
}
