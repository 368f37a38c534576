/*
 * Interprets the server's reply to a gift claim made through GiftAdapter, re-enabling the view one
 * second later on success and failure alike. The status field picks the outcome: 1 shows the code
 * in data, 0 shows info or the code claimed earlier, 2 shows info, and any other value shows
 * nothing.
 */
package com.zenvono.pay.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class GiftClaimCallback implements ResponseCallback {

	final GiftAdapter adapter;
	private final View view;

	GiftClaimCallback(GiftAdapter adapter, View v) {
		this.adapter = adapter;
		this.view = v;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(String s, String obj) {
		view.postDelayed(new ClaimEnableTask(this, view), 1000);
		Logger.info("RelationGiftAdapter", "领取礼包" + obj.toString());
		try {
			JSONObject jsonObject = new JSONObject(obj);
			int status = jsonObject.getInt("status");
			if (status == 1) {
				String giftcode = jsonObject.getString("data");
				GiftAdapter.showGiftCodeDialog(adapter, "领取成功", giftcode);
			} else if (status == 0) {
				String giftcode = jsonObject.getString("data");
				if (TextUtils.isEmpty(giftcode)) {
					String info = jsonObject.getString("info");
					Toast.makeText(adapter.activity, info, Toast.LENGTH_SHORT)
							.show();
				} else {
					JSONObject data = new JSONObject(giftcode);
					String claim_gifcode = data
							.getString("code");
					GiftAdapter.showGiftCodeDialog(adapter, "您已领取过该礼包", claim_gifcode);
				}

			} else if (status == 2) {
				String info = jsonObject.getString("info");

				Toast.makeText(adapter.activity, info, Toast.LENGTH_SHORT)
						.show();
			}

		} catch (JSONException e) {
			// A parse failure is only printed; the view is still re-enabled because the delayed
			// task was posted first.
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String s, String obj) {
		view.postDelayed(new ClaimFailEnableTask(this, view), 1000);
		Toast.makeText(adapter.activity, "获取礼包失败", Toast.LENGTH_SHORT).show();

	}
}
