/*
 * Settles one download. On status 0 it renames the .tmp file onto the final cache path and marks
 * the URL COMPLETED. Otherwise it deletes the .tmp file and marks the URL FAILED. Either way it
 * then asks the main thread to notify the waiting listeners.
 */
package com.taldelor.qihoo.chatroom;

import com.taldelor.api360.StatusCallback;
import com.taldelor.qihoo.ChatSdk;

import java.io.File;

final class DownloadCallback implements StatusCallback {
    final DownloadTask task;
    private final String path;
    
    DownloadCallback(final DownloadTask task, final String path) {
        this.task = task;
        this.path = path;
    }
    
    @Override
	public final void onStatus(final int n) {
        // A failed rename also counts as a failure, even when the transfer reported 0.
        if (n == 0 && new File(String.valueOf(this.path) + ".tmp").renameTo(new File(this.path))) {
            synchronized (this.task.manager.tasks) {
                final DownloadState state = (DownloadState) this.task.manager.tasks.get(this.task.url);
                state.status = DownloadStatus.COMPLETED;
                this.task.manager.tasks.put(this.task.url, state);
            }
        }
        else {
            synchronized (this.task.manager.tasks) {
                new File(String.valueOf(this.path) + ".tmp").delete();
                final DownloadState state = (DownloadState) this.task.manager.tasks.get(this.task.url);
                state.status = DownloadStatus.FAILED;
                this.task.manager.tasks.put(this.task.url, state);
            }
        }
        // Notifying only after the state is written means listeners that call getStatus see the
        // final result.
        ChatSdk.getInstance().runOnMain(new NotifyDownloadListeners(this));
    }
}
