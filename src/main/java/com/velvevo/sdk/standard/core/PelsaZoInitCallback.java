/*
 * Reports the result of the simulated init session request to the callback stored by init, always
 * with request code 0. A null reply or a nonzero info.result gives status -1. A good reply gives
 * status 1. A parsing exception is sent through onError with its message.
 */
package com.velvevo.sdk.standard.core;

import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.PelsaZoResponse;
import com.solvimex.pelsazo.framework.channel.invoke.JsonCallback;

import org.json.JSONObject;

final class PelsaZoInitCallback implements JsonCallback {

	final PelsaZoCore core;

	PelsaZoInitCallback(PelsaZoCore _core) {
		core = _core;
	}

	@Override
	public final void onResult(JSONObject json) {
		PelsaZoResponse response = new PelsaZoResponse();
		ResponseHead head = new ResponseHead();
		// The head is attached before the try, so the catch can still change it and send the same
		// response.
		response.setHead(head);
		try {
			if (json == null
					|| json.getJSONObject("info").getInt("result") != 0) {
				head.setStatus(-1);
				head.setErrorMsg("初始化失败");
				PelsaZoCore.getCallBack(core).onResponse(response, 0);
				// The return stops the failed case from reaching the success code below.
				return;
			}
			head.setStatus(1);
			head.setErrorMsg("初始化成功");

			PelsaZoCore.getCallBack(core).onResponse(response, 0);

		} catch (Exception e) {
			head.setStatus(-1);
			head.setErrorMsg(e.getMessage());
			PelsaZoCore.getCallBack(core).onError(response, 0);
		}
	}

}
