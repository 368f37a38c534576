/*
 * Represents one file part of a multipart body. The part header is built at construction from the
 * owning entity's boundary and header builders, while the file's bytes are read only when writeTo
 * streams the part. Every chunk written is added to the owner's progress count.
 */
package com.zentero.framework.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.zentero.framework.Logger;

class FileParam {

	public FileParam(HttpMultipartEntity httpMultipartEntity, String name, File file,
			String fileName, String contentType) {
		// The owner must be set before buildHeader runs, because buildHeader reads the owner's
		// boundary prefix.
		this.owner = httpMultipartEntity;
		this.header = buildHeader(name, fileName, contentType);
		this.file = file;
	}

	/**
	 * Adds exactly the pieces that writeTo emits: the header, the file bytes and one trailing
	 * CRLF.
	 */
	public long getContentLength() {
		return file.length() + HttpMultipartEntity.CRLF.length + header.length;
	}

	/**
	 * Lays out the boundary line, the Content-Disposition with filename, Content-Type and the
	 * transfer-encoding line, followed by the blank line that separates headers from data.
	 */
	private byte[] buildHeader(String name, String fileName, String contentType) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try {
			buffer.write(owner.boundaryPrefix);
			buffer.write(owner.buildFileHeader(name, fileName));
			buffer.write(owner.buildContentTypeHeader(contentType));
			buffer.write(HttpMultipartEntity.CONTENT_TRANSFER_HEADER);
			buffer.write(HttpMultipartEntity.CRLF);
		} catch (IOException e) {
			Logger.error("HttpMultipartEntity",
					"FileParam createHeader to RequestParamBufferStream exception", e);
		}
		return buffer.toByteArray();
	}

	/**
	 * Progress is reported after the header, after each read of up to 4096 bytes and after the
	 * trailing CRLF.
	 */
	public void writeTo(OutputStream stream) throws IOException {
		stream.write(header);
		owner.updateProgress(header.length);
		InputStream input = new FileInputStream(file);
		byte buffer[] = new byte[4096];
		int readLen;
		while ((readLen = input.read(buffer)) != -1) {
			stream.write(buffer, 0, readLen);
			owner.updateProgress(readLen);
		}

		stream.write(HttpMultipartEntity.CRLF);
		owner.updateProgress(HttpMultipartEntity.CRLF.length);
		stream.flush();
		try {
			input.close();
		} catch (IOException e) {
            Logger.warn("HttpMultipartEntity", "Cannot close input stream", e);
		}
	}

	final HttpMultipartEntity owner;
	private File file;
	private byte header[];
}
