/*
 * Callback that receives the URL once a download attempt has settled.
 */
package com.taldelor.qihoo.chatroom;

public interface DownloadListener
{
  void onDownloaded(final String p0);
}
