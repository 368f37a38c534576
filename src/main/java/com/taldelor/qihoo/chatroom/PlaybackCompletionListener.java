/*
 * Chains playback: when one MediaPlayer clip finishes, the AudioPlayer moves on to the next queued
 * item.
 */
package com.taldelor.qihoo.chatroom;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    private AudioPlayer player;
    
    PlaybackCompletionListener(final AudioPlayer player) {
        this.player = player;
    }
    
    @Override
	public final void onCompletion(final MediaPlayer mediaPlayer) {
        this.player.playNext();
    }
}
