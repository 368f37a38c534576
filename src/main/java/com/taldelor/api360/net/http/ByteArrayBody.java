/*
 * Sends a byte array unchanged as an application/octet-stream body; doPost uses it for enciphered
 * auth payloads.
 */
package com.taldelor.api360.net.http;

import java.io.IOException;
import java.io.OutputStream;

public final class ByteArrayBody implements HttpBody{

	private byte[] content;
	
	public ByteArrayBody(byte[] content){
		this.content = content;
	}
	
	@Override
	public final String getContentType() {
		return "application/octet-stream";
	}

	@Override
	public final void writeTo(OutputStream outstream) throws IOException {
		outstream.write(content);
	}
}
