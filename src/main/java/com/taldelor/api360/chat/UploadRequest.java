/*
 * File request created by uploadFile. The constructor passes every argument except the client to
 * FileDownloadRequest, so the client is not stored.
 */
package com.taldelor.api360.chat;

import com.taldelor.api360.StatusCallback;
import com.taldelor.api360.net.keyword.FileDownloadRequest;

final class UploadRequest extends
		FileDownloadRequest {

	UploadRequest(BaseChatClient client, String appKey, String username, String filePath,
			String downloadUrl, StatusCallback ctx, byte[] img) {
		super(appKey, username, filePath, downloadUrl, ctx, img);
	}

}
