package com.solvimex.pelsazo.framework.util;

import android.content.Context;

import com.solvimex.pelsazo.framework.aes.AESUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The values every channel server request carries: channel, gamekey, cp, SDK version and the
 * session of /user/tmpuser/.
 */
public final class SdkConfig {
	public static String gameKey;
	private static String cp;
	private static SdkConfig instance;
	private String version = "";
	private String session = "";

	public static void setCp(String channelCp) {
		cp = channelCp;
	}

	public static String getCp() {
		return cp;
	}

	public static synchronized SdkConfig getInstance() {
		if (instance == null) {
			instance = new SdkConfig();
		}
		return instance;
	}

	/** Also keeps the cp for PlatformBase.getCurrentCp (prefs "config", key_channel_cp). */
	public static SdkConfig getInstance(Context context) {
		if (cp != null) {
			PreferenceUtil.putString(context, "key_channel_cp", cp);
		}
		return getInstance();
	}

	public final void setVersion(String version) {
		this.version = version;
	}

	public final String getVersion() {
		return version;
	}

	public final void setSession(String session) {
		this.session = session;
	}

	/** {"info":{channel, gamekey, cp, version, session, and the params}}, AES-encrypted. */
	public final String buildRequestBody(Map<String, Object> params) {
		JSONObject request = new JSONObject();
		try {
			JSONObject info = new JSONObject();
			info.put("channel", ChannelInfo.channel);
			info.put("gamekey", gameKey);
			info.put("cp", cp);
			info.put("version", version);
			info.put("session", session);
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				info.put(entry.getKey(), entry.getValue());
			}
			request.put("info", info);
		} catch (JSONException e) {
			HLog.i("SdkConfig", "buildRequestBody#" + e.getMessage());
		}
		return AESUtil.s_Encryption(request.toString(), request.toString().length(), AESUtil.AES_KEY);
	}
}
