/*
 * Receives the item whose playback starts and the item whose playback stops.
 */
package com.taldelor.qihoo.chatroom;

import com.taldelor.api360.net.http.NameValuePair2;

public interface PlayerListener {
    void onStart(NameValuePair2 item);
    
    void onStop(NameValuePair2 item);
}
