/*
 * Download listener that opens the local file once the download reports done. It reaches the
 * ChatLayout through the click listener that started the download.
 */
package com.taldelor.qihoo.layout;

import com.taldelor.qihoo.chatroom.DownloadListener;

final class FileDownloadCallback implements DownloadListener {
	private FileDownloadClickListener parent;
	private final String filePath;

	FileDownloadCallback(FileDownloadClickListener parent, String filePath) {
		this.parent = parent;
		this.filePath = filePath;
	}

	@Override
	public final void onDownloaded(String fileKey) {
		this.parent.layout.openFile(this.filePath);
	}
}
