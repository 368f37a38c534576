/*
 * Message that carries image bytes and a download URL, both set after construction.
 */
package com.taldelor.api360.model;

/**
 * 图片消息。
 */
public final class ImageMessage extends Message2 {

	private String downloadUrl;
	private byte[] imageData;

	public ImageMessage(String messageId, long createTime, Target target,
			User sender) {
		super(messageId, createTime, target, sender);
	}

	public final void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	/**
	 * Stores the caller's array itself, so later changes by the caller show through getImageData.
	 */
	public final void setImageData(byte[] imageData) {
		this.imageData = imageData;
	}

	public final byte[] getThumbnail() {
		return null;
	}

	public final byte[] getImageData() {
		return imageData;
	}

	@Override
	public final String toString() {
		return "TaldelorImageMessage [, downloadUrl=" + downloadUrl + "]";
	}
}
