/*
 * Voice message with a duration, a local path, a remote URL and an in-memory audio stream, all set
 * through setters after construction. A new message has duration 0 and a null path, URL and
 * stream.
 */
package com.taldelor.api360.model;

import java.io.ByteArrayOutputStream;

/**
 * 语音消息。
 */
public final class VoiceMessage extends Message2 {

	private long duration;
	private String path;
	private String url;
	/**
	 * Held as given; the bytes are not copied.
	 */
	private ByteArrayOutputStream stream;

	public VoiceMessage(String messageId, long createTime, Target target,
			User sender) {
		super(messageId, createTime, target, sender);
	}

	/**
	 * @return 获取语音消息的时长。
	 */
	public final long getDuration() {
		return duration;
	}

	/**
	 * Keeps the caller's stream object, so later writes to it show through getStream.
	 */
	public final void setStream(ByteArrayOutputStream stream) {
		this.stream = stream;
	}

	/**
	 * Local file location, returned unchanged by getPath.
	 */
	public final void setPath(String path) {
		this.path = path;
	}

	/**
	 * @return 获取音频文件所在的本地路径。
	 */
	public final String getPath() {
		return path;
	}

	public final void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * Remote location, returned unchanged by getUrl.
	 */
	public final void setUrl(String url) {
		this.url = url;
	}

	public final ByteArrayOutputStream getStream() {
		return stream;
	}

	/**
	 * @return 获取语音消息的远程下载路径。
	 */
	public final String getUrl() {
		return url;
	}
}
