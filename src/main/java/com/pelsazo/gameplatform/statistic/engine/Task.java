package com.pelsazo.gameplatform.statistic.engine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One HTTP request of the statistics engine, queued by an ITaskManager and
 * reported to its IEventHandler.
 */
public class Task implements Runnable {
	private final int requestCode;
	private final String url;
	private final String postData;
	private final IEventHandler handler;
	private JSONObject result;
	private volatile boolean canceled;

	public Task(int requestCode, String url, String postData, IEventHandler handler) {
		this.requestCode = requestCode;
		this.url = url;
		this.postData = postData;
		this.handler = handler;
	}

	@Override
	public void run() {
		if (canceled) {
			return;
		}
		int event = IEvent.OP_COMPLETE;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
			OutputStream out = conn.getOutputStream();
			out.write(postData.getBytes("UTF-8"));
			out.close();
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for (int n; (n = in.read(buf)) != -1;) {
				reply.write(buf, 0, n);
			}
			in.close();
			result = new JSONObject(reply.toString("UTF-8"));
		} catch (IOException e) {
			event = IEvent.IO;
			result = error(event, e.toString());
		} catch (JSONException e) {
			event = IEvent.PARSER;
			result = error(event, e.toString());
		}
		if (!canceled) {
			handler.handleTask(event, this, requestCode);
		}
	}

	/** The engine's failures take the form of the server's: {"info":{"result","errorinfo"}}. */
	private static JSONObject error(int event, String message) {
		JSONObject reply = new JSONObject();
		try {
			reply.put("info", new JSONObject().put("result", event).put("errorinfo", message));
		} catch (JSONException e) {
		}
		return reply;
	}

	/** The reply: {"info":{"result":0,"errorinfo":""},"data":{...}}. */
	public JSONObject getResult() {
		return result;
	}

	/** 0 when the server accepted the request, else its result or the engine's event. */
	public int getResultCode() {
		JSONObject info = result.optJSONObject("info");
		return info == null ? IEvent.PARSER : info.optInt("result", IEvent.PARSER);
	}

	public IEventHandler getHandler() {
		return handler;
	}

	public void cancel() {
		canceled = true;
	}
}
