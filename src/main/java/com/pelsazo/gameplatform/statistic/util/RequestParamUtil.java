package com.pelsazo.gameplatform.statistic.util;

import com.pelsazo.gameplatform.statistic.bean.DataMap;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Builds the body of each platform request: {"info":{the SDK's own values (gameType, cp,
 * sdk_version, session), then the request's}}. The channel middleware reads it by reflection
 * for its /game/config/ request.
 */
public class RequestParamUtil {
	private static RequestParamUtil instance;
	private final DataMap baseParams = new DataMap();

	public static synchronized RequestParamUtil getInstance() {
		if (instance == null) {
			instance = new RequestParamUtil();
		}
		return instance;
	}

	public synchronized void putBaseParams(Map<String, Object> params) {
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			baseParams.put(entry.getKey(), entry.getValue());
		}
	}

	public synchronized String getPelsaZoRequestParams(Map<String, Object> params) {
		DataMap info = new DataMap();
		info.putAll(baseParams);
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			info.put(entry.getKey(), entry.getValue());
		}
		Map<String, Object> request = new HashMap<String, Object>();
		request.put("info", new JSONObject(info));
		return new JSONObject(request).toString();
	}
}
