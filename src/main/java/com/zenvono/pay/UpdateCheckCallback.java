package com.zenvono.pay;

import android.app.Activity;
import android.content.Intent;

import com.zenvono.pay.activity.AFUpdate;
import com.zenvono.pay.net.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the game-update check reply and opens AFUpdate when the server reports an update. A
 * non-zero returnCode, a failed request or a malformed reply opens nothing; parse errors are only
 * printed.
 */
final class UpdateCheckCallback implements ResponseCallback {
	
	final ZenvoNoPaySDK sdk;
	private final Activity activity;
	
	UpdateCheckCallback(ZenvoNoPaySDK sdk, Activity activity) {
		this.sdk = sdk;
		this.activity = activity;
	}

	@Override
	public final void onFinish() {
	}

	@Override
	public final void onSuccess(String url, String response) {
		try {
			JSONObject jb = new JSONObject(response);
			int returnCode = jb.getInt(ResponseKeys.returnCodeKey);
			if (returnCode == 0) {
				// Here msg is read as a nested JSON object, not as a string parsed again.
				JSONObject jsonObject = jb.getJSONObject(ResponseKeys.msgKey);
				Intent intent = new Intent(this.activity, AFUpdate.class);
				intent.putExtra("down", jsonObject.getString("down"));
				// force_update is passed as an int extra, while down and the version are passed as
				// strings.
				intent.putExtra("force_update", jsonObject.getInt("force_update"));
				intent.putExtra("ver", jsonObject.getString("version"));
				this.activity.startActivity(intent);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onFailure(String url, String response) {
	}
	
}
