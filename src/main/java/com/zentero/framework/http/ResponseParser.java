package com.zentero.framework.http;

import java.io.UnsupportedEncodingException;

/** Turns a response body into the result of a synchronous request: here the body as text. */
public class ResponseParser {

	public Object parse(byte[] body) throws UnsupportedEncodingException {
		return new String(body, "UTF-8");
	}
}
