/*
 * On click, opens a file attachment. If the download status is not COMPLETED it starts a download
 * whose callback opens the file; otherwise it opens the local path at once.
 */
package com.taldelor.qihoo.layout;

import android.view.View;

import com.taldelor.qihoo.chatroom.DownloadManager2;
import com.taldelor.qihoo.chatroom.DownloadStatus;

final class FileDownloadClickListener implements View.OnClickListener {
	ChatLayout layout;
	private final String fileKey;
	private final String filePath;

	FileDownloadClickListener(ChatLayout layout, String fileKey, String filePath) {
		this.layout = layout;
		this.fileKey = fileKey;
		this.filePath = filePath;
	}

	@Override
	public final void onClick(View v) {
		// The status lookup also depends on whether the message is the user's own.
		if (DownloadManager2.getInstance().getStatus(fileKey, layout.isSelfMessage()) != DownloadStatus.COMPLETED) {
			DownloadManager2.getInstance().download(layout.userManager, this.fileKey,
					new FileDownloadCallback(this, filePath));
		} else {
			layout.openFile(filePath);
		}
	}
}
