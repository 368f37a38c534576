/*
 * Reports the result of an order status query to the callback stored by init, always with request
 * code 16. The response is built fresh and has only a head. A success copies data.status into the
 * code and data.desc into the message with status 1, and a null reply or a nonzero info.result
 * gives status -1.
 */
package com.velvevo.sdk.standard.core;

import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.PelsaZoResponse;
import com.solvimex.pelsazo.framework.channel.invoke.JsonCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderQueryCallback implements JsonCallback {

	final PelsaZoCore core;

	OrderQueryCallback(PelsaZoCore _core) {
		core = _core;
	}

	@Override
	public final void onResult(JSONObject json) {
		try {
			PelsaZoResponse response = new PelsaZoResponse();
			response.setHead(new ResponseHead());
			// The null check comes first because of short-circuit evaluation, so a null reply
			// never reaches getJSONObject.
			if (json == null
					|| json.getJSONObject("info").getInt("result") != 0) {
				response.getHead().setStatus(-1);
				response.getHead().setErrorMsg("获取订单失败");
				PelsaZoCore.getCallBack(core).onResponse(response, 16);
			} else {
				response.getHead().setCode(
						json.getJSONObject("data").getString("status"));
				response.getHead().setStatus(1);
				response.getHead().setErrorMsg(
						json.getJSONObject("data").getString("desc"));
				PelsaZoCore.getCallBack(core).onResponse(response, 16);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
