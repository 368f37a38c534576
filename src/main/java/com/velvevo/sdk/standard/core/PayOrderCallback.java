/*
 * Handles the reply to an order-creation request for the simulated pay flow. A null reply or a
 * nonzero info.result is reported at once to the init callback as a status -1 response with
 * request code 6. On success the float view is hidden, the returned order number is stored in the
 * core, and plugin window 6 is opened with the original pay bundle. The final pay result then
 * comes from that window's buttons through the core's SdkWindowCallback methods.
 */
package com.velvevo.sdk.standard.core;

import android.os.Bundle;

import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.PelsaZoResponse;
import com.solvimex.pelsazo.framework.channel.invoke.JsonCallback;
import com.solvimex.pelsazo.framework.channel.plugins.FloatWindowManager;
import com.solvimex.pelsazo.framework.channel.plugins.SdkWindowCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class PayOrderCallback implements JsonCallback {

	final PelsaZoCore core;
	/**
	 * This is the caller's pay bundle, passed unchanged to the pay window.
	 */
	private final Bundle bundle;

	PayOrderCallback(PelsaZoCore _core, Bundle _bundle) {
		core = _core;
		bundle = _bundle;
	}

	@Override
	public final void onResult(JSONObject json) {
		try {
			if (json == null) {
				ResponseHead head = new ResponseHead();
				head.setStatus(-1);
				head.setErrorMsg("生成订单失败");
				PelsaZoResponse response = new PelsaZoResponse();
				response.setHead(head);
				PelsaZoCore.getCallBack(core).onResponse(response, 6);
				// The return stops the null reply from reaching the getJSONObject calls below.
				return;
			}
			if (json.getJSONObject("info").getInt("result") != 0) {
				ResponseHead head = new ResponseHead();
				head.setStatus(-1);
				head.setErrorMsg(json.getJSONObject("info").getString(
						"errorinfo"));
				PelsaZoResponse response = new PelsaZoResponse();
				response.setHead(head);
				PelsaZoCore.getCallBack(core).onResponse(response, 6);
			} else {
				FloatWindowManager.dismissFloatView(PelsaZoCore.getCurrentActivity(core)
						.getApplicationContext());
				// The order number must be stored before the window opens, because onWindowResult
				// stamps it into the response that the window returns.
				PelsaZoCore.setNewOrderId(core, json.getJSONObject("data")
						.getString("order_number"));
				// The cast always succeeds because PelsaZoCore implements SdkWindowCallback, so
				// the window's button presses come back to the core.
				PelsaZoCore.getPluginHelper(core).openWindow(6, bundle, (SdkWindowCallback) core);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
