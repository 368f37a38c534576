/*
 * Runs one queued download on the manager's Handler thread. It marks the URL DOWNLOADING, writes
 * the data into a .tmp file beside the cache path, and leaves the outcome to DownloadCallback.
 */
package com.taldelor.qihoo.chatroom;

import com.taldelor.api360.helper.AndroidHelper;
import com.taldelor.api360.net.SettableFuture;
import com.taldelor.api360.utils.CacheDirs;
import com.taldelor.api360.utils.CharsetUtils;

import java.util.concurrent.ExecutionException;

final class DownloadTask implements Runnable
{
  final DownloadManager2 manager;
  String url;
  private ChatRoomManager owner;
  
  public DownloadTask(final DownloadManager2 manager, final ChatRoomManager owner, final String url) {
    this.manager = manager;
    this.owner = owner;
    this.url = url;
  }
  
  @Override
public final void run() {
    synchronized (this.manager.tasks) {
        final DownloadState state = (DownloadState) this.manager.tasks.get(this.url);
        state.status = DownloadStatus.DOWNLOADING;
        this.manager.tasks.put(this.url, state);
    }
    // This path formula must match getStatus and PlayWhenDownloaded, which look for the file under
    // the same hashed name.
    final String path = String.valueOf(CacheDirs.getUvDir()) + "/" + AndroidHelper.hashString(this.url);
    final SettableFuture future = this.owner.getConnection().download(this.url, String.valueOf(path) + ".tmp", CharsetUtils.encode("#!AMR\n"), new DownloadCallback(this, path));
    try {
        // Blocking here holds the Handler thread until the transfer ends, so queued tasks start
        // strictly one after another.
        future.get();
    }
    catch (InterruptedException e) {
        e.printStackTrace();
    }
    catch (ExecutionException e) {
        e.printStackTrace();
    }
}
}
