/*
 * Mutable per-URL record of the download status and the listeners still waiting on it.
 */
package com.taldelor.qihoo.chatroom;

import java.util.ArrayList;
import java.util.List;

public class DownloadState
{
  DownloadStatus status;
  List listeners;
  
  public DownloadState() {
    super();
    this.listeners = new ArrayList();
  }
}
