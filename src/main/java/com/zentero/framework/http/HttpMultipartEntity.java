/*
 * Implements a multipart/form-data HttpEntity. Text and stream parts are encoded into an in-memory
 * buffer as soon as they are added, while file parts are kept as FileParam objects and read only
 * at write time. writeTo emits the buffered parts first, then the files in insertion order, then
 * the closing boundary. As a result, text and stream parts always precede file parts on the wire,
 * whatever order they were added in. The content length is computed from the same pieces, and
 * progress goes to the listener as bytes are written.
 */
package com.zentero.framework.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import com.zentero.framework.Logger;

class HttpMultipartEntity implements HttpEntity {

	private static final String TAG = "HttpMultipartEntity";

	final static byte[] CRLF = "\r\n".getBytes();
	final static byte[] CONTENT_TRANSFER_HEADER = "Content-Transfer-Encoding: 8bit\r\n".getBytes();
	final static String OCTET_STREAM_TYPE = "application/octet-stream";

	private ByteArrayOutputStream paramBuffer = new ByteArrayOutputStream();
	private List fileParams = new ArrayList();
	private RequestProgressListener progressListener;
	private String boundary;

	private int totalBytes;
	private int writtenBytes;
	byte[] boundaryPrefix;
	private byte[] boundaryEnd;

	/**
	 * A fresh random UUID serves as this entity's boundary: "--<uuid>\r\n" opens each part and
	 * "--<uuid>--\r\n" ends the body.
	 */
	HttpMultipartEntity(RequestProgressListener progressListener) {
		this.boundary = UUID.randomUUID().toString();
		this.boundaryPrefix = ("--" + boundary + "\r\n").getBytes();
		this.boundaryEnd = ("--" + boundary + "--\r\n").getBytes();
		this.progressListener = progressListener;
	}

	void addParam(String key, String value) {
		addTextPart(key, value, "text/plain; charset=UTF-8");
	}

	void addFileParam(String fieldName, File file, String fileName, String contentType) {
		FileParam fileParam = new FileParam(this, fieldName, file, fileName, contentType);
		fileParams.add(fileParam);

	}

	/**
	 * The part is laid out as boundary, Content-Disposition, Content-Type, a blank line, the value
	 * and then CRLF. A null value throws from getBytes, and write errors are only logged.
	 */
	void addTextPart(String key, String value, String contentType) {
		try {
			paramBuffer.write(boundaryPrefix);
			paramBuffer.write(buildFormDataHeader(key));
			paramBuffer.write(buildContentTypeHeader(contentType));
			paramBuffer.write(CRLF);
			paramBuffer.write(value.getBytes());
			paramBuffer.write(CRLF);
		} catch (IOException e) {
			Logger.error(TAG, "addParam to RequestParamBufferStream exception", e);
		}
	}

	/**
	 * Reads the whole stream into memory immediately and then closes it, so its length is known to
	 * getContentLength. Read failures are rethrown unchecked rather than just logged.
	 */
	void addStreamParam(String fieldName, String fileName, InputStream stream, String contentType) {
		try {
			paramBuffer.write(boundaryPrefix);
			paramBuffer.write(buildFileHeader(fieldName, fileName));
			paramBuffer.write(buildContentTypeHeader(contentType));
			paramBuffer.write(CONTENT_TRANSFER_HEADER);
			paramBuffer.write(CRLF);
			byte[] chunck = new byte[4096];
			int count;
			while ((count = stream.read(chunck)) != -1) {
				paramBuffer.write(chunck, 0, count);
			}
			paramBuffer.write(CRLF);
			paramBuffer.flush();
			try {
				stream.close();
			} catch (IOException e) {
				Logger.warn(TAG, "Cannot close input stream", e);
			}
		} catch (IOException e) {
			throw HttpMultipartEntity.<RuntimeException>sneakyThrow(e);
		}
	}

	/**
	 * Accumulates across all parts; totalBytes is the length computed at the start of writeTo.
	 */
	void updateProgress(int writeSize) {
		writtenBytes += writeSize;
		if (progressListener != null) {
			progressListener.sendRequestProgressMessage(writtenBytes, totalBytes);
		}
	}

	byte[] buildContentTypeHeader(String contentType) {
		String header = "Content-Type: " + contentType + "\r\n";
		return header.getBytes();
	}

	private byte[] buildFormDataHeader(String name) {
		String header = "Content-Disposition: form-data; name=\"" + name + "\"\r\n";
		return header.getBytes();
	}

	final byte[] buildFileHeader(String name, String fileName) {
		String header = "Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
				+ fileName + "\"\r\n";
		return header.getBytes();
	}

	/**
	 * Buffered parts, file parts and the closing boundary are summed, and a single negative file
	 * length makes the whole result -1.
	 */
	@Override
	public long getContentLength() {
		long length = paramBuffer.size();
		for (Iterator iterator = fileParams.iterator(); iterator.hasNext();) {
			FileParam fileParam = (FileParam) iterator.next();
			long filePartLength = fileParam.getContentLength();
			if (filePartLength < 0) {
				Logger.error(TAG, "get FileParam length failed.");
				return -1;
			}
			length += filePartLength;
		}
		length += boundaryEnd.length;
		return length;
	}

	@Override
	public void writeTo(OutputStream outstream) {
		try {
			// Resetting the counters lets a repeated write report progress from zero again.
			writtenBytes = 0;
			totalBytes = (int) getContentLength();
			paramBuffer.writeTo(outstream);
			updateProgress(paramBuffer.size());
			// The loop's update clause advances the iterator and writes each file part in turn.
			for (Iterator iterator = fileParams.iterator(); iterator.hasNext(); ((FileParam) iterator.next())
					.writeTo(outstream)) {
			}

			outstream.write(boundaryEnd);
			updateProgress(boundaryEnd.length);
		} catch (IOException e) {
			throw HttpMultipartEntity.<RuntimeException>sneakyThrow(e);
		}
	}

	@Override
	public void consumeContent() {

	}

	/**
	 * Returns the bytes of this object's toString(), not the multipart body; only writeTo produces
	 * the body.
	 */
	@Override
	public InputStream getContent() {
		return new ByteArrayInputStream(this.toString().getBytes());
	}

	@Override
	public Header getContentEncoding() {
		return null;
	}

	@Override
	public Header getContentType() {
		return new BasicHeader("Content-Type", "multipart/form-data; boundary=" + boundary);
	}

	@Override
	public boolean isChunked() {
		return false;
	}

	@Override
	public boolean isRepeatable() {
		return true;
	}

	@Override
	public boolean isStreaming() {
		return false;
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generics erase the cast to T, so the checked exception is thrown unchanged; callers
		// write "throw sneakyThrow(e)" only to satisfy the compiler.
		throw (T) thrown;
	}
}
