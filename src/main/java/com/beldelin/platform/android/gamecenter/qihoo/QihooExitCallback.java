/*
 * Turns the result of the SDK exit screen into the game's Beldelin exit callback.
 */
package com.beldelin.platform.android.gamecenter.qihoo;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class QihooExitCallback implements IDispatcherCallback {
	private final Beldelin.ExitCallback beldelinExitCallback;

	QihooExitCallback(
			Beldelin.ExitCallback beldelinExitCallback) {
		this.beldelinExitCallback = beldelinExitCallback;
	}

	@Override
	public final void onFinished(String data) {
		try {
			JSONObject jsonRes = BeldelinUtil.parseJson(data);
			// Only which == 2 completes the exit; any other value returns without calling the
			// listener. A JSONException, for example a missing which key, is treated as an exit.
			int which = jsonRes.getInt("which");
			if (which == 2) {
				beldelinExitCallback.onComplete();
			}
		} catch (JSONException e) {
			beldelinExitCallback.onComplete();
		}
	}
}
