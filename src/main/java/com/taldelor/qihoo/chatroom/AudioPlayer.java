package com.taldelor.qihoo.chatroom;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;

import com.taldelor.api360.net.http.NameValuePair2;
import com.taldelor.api360.utils.Logger;

import java.io.IOException;
import java.util.LinkedList;

/**
 * Process-wide player that plays one item at a time and keeps the rest in a FIFO queue.
 */
public class AudioPlayer {
	private MediaPlayer player;
	private PlayerListener listener;
    private LinkedList queue;
    private NameValuePair2 currentItem;
    private static AudioPlayer instance;
    
    static {
        AudioPlayer.instance = new AudioPlayer();
    }
    
    private AudioPlayer() {
        super();
        this.player = new MediaPlayer();
        this.queue = new LinkedList();
        final HandlerThread thread = new HandlerThread("");
        thread.start();
        new Handler(thread.getLooper());
    }
    
    public static AudioPlayer getInstance() {
        return AudioPlayer.instance;
    }
    
    private void play(final NameValuePair2 currentItem) throws IOException {
        // currentItem is set before prepare, so a failing item still counts as current until
        // stop() clears it.
        this.currentItem = currentItem;
        if (this.listener != null && currentItem != null) {
            this.listener.onStart(currentItem);
        }
        // Completion moves on to the next queued item.
        this.player.setOnCompletionListener(new PlaybackCompletionListener(this));
        this.player.reset();
        this.player.setDataSource(currentItem.getValue());
        this.player.prepare();
        this.player.start();
    }
    
    public void setListener(final PlayerListener listener) {
        this.listener = listener;
        Logger.write("", "set lis " + listener);
    }
    
    /**
     * Plays at once when idle, otherwise queues. On failure stop() clears the current item, so the
     * next enqueue plays directly.
     */
    public void enqueue(final String s, final String s2) {
        final NameValuePair2 nameValuePair2 = new NameValuePair2(s, s2);
        if (this.currentItem == null) {
            try {
                this.play(nameValuePair2);
            }
            catch (Exception e) {
                e.printStackTrace();
                this.stop();
            }
        }
        else {
            this.queue.offer(nameValuePair2);
        }
    }
    
    /**
     * An empty queue leaves the player stopped with no current item. A failing item is skipped by
     * recursing to the next one.
     */
    public void playNext() {
        this.stop();
        try {
            final NameValuePair2 nameValuePair2 = (NameValuePair2) this.queue.poll();
            if (nameValuePair2 != null) {
                this.play(nameValuePair2);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            this.playNext();
        }
    }
    
    public void play(final String s, final String s2) {
        this.enqueue(s, s2);
    }
    
    /**
     * Only empties the queue; the item already playing keeps playing.
     */
    public void reset() {
        this.clearQueue();
    }
    
    public void clearQueue() {
        this.queue.clear();
    }
    
    public void stop() {
        final NameValuePair2 currentItem = this.currentItem;
        try {
            // Cleared before stopping, so a throwing stop still frees the slot; onStop fires only
            // if something was playing.
            this.currentItem = null;
            this.player.stop();
        }
        catch (Exception e) {
        }
        if (this.listener != null && currentItem != null) {
            this.listener.onStop(currentItem);
            Logger.write("", "onStop");
        }
    }
    
    public NameValuePair2 getCurrentItem() {
        return this.currentItem;
    }
}
