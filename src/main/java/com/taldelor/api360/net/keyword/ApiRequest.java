/*
 * Holds the parts of one API call: an action name, name/value parameters, headers, a raw body and
 * an HttpBody listener. Callers fill them through the add and set methods and read them back
 * through the getters.
 */
package com.taldelor.api360.net.keyword;

import com.taldelor.api360.net.http.HttpBody;
import com.taldelor.api360.net.http.NameValuePair2;

import java.util.ArrayList;
import java.util.List;

public abstract class ApiRequest {
	private HttpBody listener;
	private byte[] body;
	/**
	 * Defaults to true; isAuthRequired is not final, so a subclass may override it to report
	 * false.
	 */
	private boolean authRequired = true;
	private List params = new ArrayList();
	private List headers = new ArrayList();
	private String action;

	public ApiRequest(String action) {
		super();
		this.action = action;
	}

	public final void setListener(HttpBody listener) {
		this.listener = listener;
	}

	protected final void addParam(String name, int value) {
		NameValuePair2 pair = new NameValuePair2(name, String.valueOf(value));
		(params).add(pair);
	}
	
	/**
	 * String.valueOf turns a null value into the text "null", so a null argument is added as that
	 * string.
	 */
	protected final void addParam(String name, String value) {
		NameValuePair2 pair = new NameValuePair2(name, String.valueOf(value));
		(params).add(pair);
	}

	public final void addHeader(String name, String value) {
		NameValuePair2 pair = new NameValuePair2(name, value);
		(headers).add(pair);
	}

	public final void setBody(byte[] body) {
		this.body = body;
	}

	public boolean isAuthRequired() {
		return authRequired;
	}

	public final String getAction() {
		return action;
	}

	/**
	 * Returns the live list rather than a copy, so later additions are visible to the caller.
	 */
	public final List getParams() {
		return params;
	}

	public final HttpBody getListener() {
		return listener;
	}

	public final List getHeaders() {
		return headers;
	}

	public final byte[] getBody() {
		return body;
	}

	@Override
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		// Every pair is followed by "&", so LimitCount=20 and Type=0 give "LimitCount=20&Type=0&",
		// with a trailing separator.
		for (NameValuePair2 p : (List<NameValuePair2>) params) {
			sb.append(p.getName() + "=" + p.getValue() + "&");
		}
		return sb.toString();
	}
}
