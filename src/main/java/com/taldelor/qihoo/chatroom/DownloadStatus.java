/*
 * Lifecycle of one URL's download: queued, running, then failed or completed.
 */
package com.taldelor.qihoo.chatroom;

public enum DownloadStatus
{
  WAIT, 
    DOWNLOADING, 
    FAILED, 
    COMPLETED;
}
