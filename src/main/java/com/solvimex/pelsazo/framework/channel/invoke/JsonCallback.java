/*
 * Receives a request's decrypted JSON reply, or null on failure.
 */
package com.solvimex.pelsazo.framework.channel.invoke;

import org.json.JSONObject;

public interface JsonCallback {
	public void onResult(JSONObject result);
}
