/*
 * Receives the guide's outcome; canProceed decides whether phone binding may start.
 */
package com.qihoo.gamecenter.sdk.login.plugin.account;

import org.json.JSONObject;

public interface GuideCallback {

	public abstract void onCancel();

	public abstract void onResult(JSONObject jsonobject);

	public abstract boolean canProceed();
}
