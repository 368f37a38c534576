package com.zentero.framework.http;

import android.content.Context;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

/** Synchronous requests, on the caller's thread. */
public class HttpClient2 {

	private final Context context;

	public HttpClient2(Context context) {
		this.context = context;
	}

	/** Posts the params (multipart when they hold files); returns an HttpResponse2 with the parsed body. */
	public Object post(String url, RequestParams params, ResponseParser parser) throws IOException {
		ConfiguredHttpClient client = new ConfiguredHttpClient(context, url);
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(params.getEntity(null));
			HttpResponse response = client.execute(post);
			byte[] body = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
			return new HttpResponse2(response.getStatusLine().getStatusCode(), parser.parse(body));
		} finally {
			client.release();
		}
	}
}
