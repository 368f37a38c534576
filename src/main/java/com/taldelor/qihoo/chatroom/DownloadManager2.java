/*
 * Keeps one shared table from voice URL to DownloadState and runs downloads one at a time on its
 * own background Handler thread. download() registers a listener and queues a DownloadTask, unless
 * one is already waiting or running for that URL. DownloadTask, DownloadCallback and
 * NotifyDownloadListeners then update the same table. getStatus looks for the cached file on disk
 * before consulting the table.
 */
package com.taldelor.qihoo.chatroom;

import android.os.Handler;
import android.os.HandlerThread;

import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.utils.CacheDirs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DownloadManager2 {
    private static DownloadManager2 instance;
    /**
     * Keyed by URL and guarded by synchronizing on the map itself, which the task classes also do.
     */
    Map tasks;
    private Handler handler;
    
    static {
        DownloadManager2.instance = new DownloadManager2();
    }
    
    private DownloadManager2() {
        super();
        this.tasks = new HashMap();
        final HandlerThread thread = new HandlerThread("");
        thread.start();
        this.handler = new Handler(thread.getLooper());
    }
    
    public static DownloadManager2 getInstance() {
        return DownloadManager2.instance;
    }
    
    /**
     * With b true, s is a local file path. Otherwise s is a URL whose cache file is its hashed
     * name under the getUvDir directory. Returns null for a URL that was never requested.
     */
    public DownloadStatus getStatus(final String s, final boolean b) {
        if (b) {
            if (new File(s).exists()) {
                return DownloadStatus.COMPLETED;
            }
        }
        else if (new File(String.valueOf(CacheDirs.getUvDir()) + "/" + AndroidHelper.hashString(s)).exists()) {
                return DownloadStatus.COMPLETED;
    }
        final DownloadState state = (DownloadState) this.tasks.get(s);
        DownloadStatus status;
        if (state == null) {
        status = null;
}
        else {
        status = state.status;
}
        return status;
    }
    
    public void download(final ChatRoomManager manager, final String url, final DownloadListener listener) {
        synchronized (this.tasks) {
            DownloadState state = (DownloadState) this.tasks.get(url);
            if (state == null) {
                state = new DownloadState();
                state.status = DownloadStatus.WAIT;
            }
            else if (state.status == DownloadStatus.DOWNLOADING || state.status == DownloadStatus.WAIT) {
                // already queued or running: only register the listener
                synchronized (state) {
                    if (!state.listeners.contains(listener)) {
                        state.listeners.add(listener);
                    }
                }
                return;
            }
            // A new, failed or completed entry is reset to WAIT and queued again.
            synchronized (state) {
                state.status = DownloadStatus.WAIT;
                if (!state.listeners.contains(listener)) {
                    state.listeners.add(listener);
                }
            }
            this.tasks.put(url, state);
        }
        this.handler.post(new DownloadTask(this, manager, url));
    }
}
