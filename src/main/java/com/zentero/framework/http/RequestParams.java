package com.zentero.framework.http;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/** The parameters of a request: a url-encoded form, or multipart when files are added. */
public class RequestParams {

	private static final String CHARSET = "UTF-8";

	private final Map<String, String> params = new LinkedHashMap<String, String>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public RequestParams() {
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public RequestParams(HashMap map) {
		if (map != null) {
			for (Object e : map.entrySet()) {
				Map.Entry entry = (Map.Entry) e;
				put(String.valueOf(entry.getKey()), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
			}
		}
	}

	public void put(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	public void put(String key, File file) {
		if (key != null && file != null) {
			files.put(key, file);
		}
	}

	public String getCharset() {
		return CHARSET;
	}

	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
						.append(URLEncoder.encode(entry.getValue(), CHARSET));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	public HttpEntity getEntity(RequestProgressListener listener) throws UnsupportedEncodingException {
		if (files.isEmpty()) {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
			return new UrlEncodedFormEntity(pairs, CHARSET);
		}
		HttpMultipartEntity entity = new HttpMultipartEntity(listener);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			entity.addParam(entry.getKey(), entry.getValue());
		}
		for (Map.Entry<String, File> entry : files.entrySet()) {
			entity.addFileParam(entry.getKey(), entry.getValue(), entry.getValue().getName(),
					HttpMultipartEntity.OCTET_STREAM_TYPE);
		}
		return entity;
	}

	@Override
	public String toString() {
		return params.keySet() + (files.isEmpty() ? "" : " files " + files.keySet());
	}
}
