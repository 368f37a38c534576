/*
 * Runs on the main thread after a download settles and calls every listener registered for that
 * URL, passing it the URL.
 */
package com.taldelor.qihoo.chatroom;

import java.util.List;

final class NotifyDownloadListeners implements Runnable {
    private DownloadCallback task;
    
    NotifyDownloadListeners(final DownloadCallback task) {
        this.task = task;
    }
    
    @Override
	public final void run() {
        final DownloadState state = (DownloadState) this.task.task.manager.tasks.get(this.task.task.url);
        synchronized (state) {
            for (final DownloadListener listener : (List<DownloadListener>) state.listeners) {
                listener.onDownloaded(this.task.task.url);
            }
            // Clearing makes each registration fire once. Holding the state's lock keeps
            // download() from adding a listener in the middle of the loop.
            state.listeners.clear();
        }
    }
}
