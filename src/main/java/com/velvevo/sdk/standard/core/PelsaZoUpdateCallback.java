/*
 * Handles the reply of the SDK version check that comes before the simulated init. A valid reply
 * whose latest_version differs from the local version shows a dialog that cannot be cancelled. Its
 * single button closes the Activity, so init does not continue. Every other outcome calls
 * onUpdateFinished, which goes on to the session request: a matching version, a failed or null
 * reply, or any exception.
 */
package com.velvevo.sdk.standard.core;

import android.app.AlertDialog;

import com.solvimex.pelsazo.framework.channel.invoke.JsonCallback;

import org.json.JSONObject;

final class PelsaZoUpdateCallback implements JsonCallback {

	final PelsaZoCore core;

	PelsaZoUpdateCallback(PelsaZoCore _core) {
		core = _core;
	}

	@Override
	public final void onResult(JSONObject json) {
		try {
			// getJSONObject throws instead of returning null when info is missing. That case lands
			// in the catch, which also continues the init.
			if (json != null && json.getJSONObject("info") != null
					&& json.getJSONObject("info").getInt("result") == 0) {
				String newversion = json.getJSONObject("data").getString(
						"latest_version");
				if (!PelsaZoCore.isLatestVersion(core, newversion)) {
					// The dialog is built on the core's current Activity, so init must have stored
					// one before this reply arrives.
					new AlertDialog.Builder(PelsaZoCore.getCurrentActivity(core)).setTitle("SDK新版本提示")
							.setCancelable(false)
							.setMessage("\n发现新版本：" + newversion + "\n请前往http://www.gamesdk.example下载\n")
							.setNegativeButton("确定", new UpdateDialogClickListener(this)).show();
				} else {
					PelsaZoCore.onUpdateFinished(core);
				}
			} else {
				PelsaZoCore.onUpdateFinished(core);
			}
		} catch (Exception e) {
			e.printStackTrace();
			PelsaZoCore.onUpdateFinished(core);
		}
	}

}
