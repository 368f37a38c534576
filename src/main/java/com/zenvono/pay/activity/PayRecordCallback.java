/*
 * Loads one page of pay records into AFPayRecord's list. The page field drives the UI: page 1 uses
 * the loading dialog and toasts errors, later pages report through the list footer, and each
 * non-empty successful page appends its records, refreshes the adapter and advances page.
 */
package com.zenvono.pay.activity;

import static com.zenvono.pay.ResponseKeys.msgKey;
import static com.zenvono.pay.ResponseKeys.returnCodeKey;

import com.zenvono.pay.entity.PayRecord;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class PayRecordCallback implements ResponseCallback {

	final AFPayRecord activity;

	PayRecordCallback(AFPayRecord activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		if (activity.page == 1) {
			activity.loadingDialog.show();
		}
	}

	@Override
	public void onSuccess(String arg0, String string) {
		if (activity.page == 1) {
			activity.loadingDialog.dismiss();
		}
		// stopLoading runs on every reply and on failure, so the list's load-more state always
		// ends.
		activity.recordList.stopLoading();
		try {
			JSONObject obj = new JSONObject(string);
			int ret = obj.getInt(returnCodeKey);
			String msg = obj.getString(msgKey);
			if (ret == 19) {
				try {
					Logger.error("AFPayRecord", "地址：" + arg0);
					// On code 19 the message is a JSON array; entries that PayRecord.fromJson
					// turns into null are skipped but still count toward the page size check
					// below.
					JSONArray array = new JSONArray(msg);
					PayRecord mr;
					if (array.length() > 0) {
						for (int i = 0, n = array.length(); i < n; i++) {
							mr = PayRecord.fromJson(array.getJSONObject(i));
							if (mr != null) {
								activity.records.add(mr);
							}
						}
						activity.adapter.notifyDataSetChanged();
						activity.page++;
					}
					// fewer than a full page means no more records to load
					if (array.length() < 10) {
						activity.recordList.setPullLoadEnable(false);
						activity.recordList.getFooterView().setState(4);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// After the first page an error code sets footer state 3 instead of showing a
				// toast.
				if (activity.page == 1) {
					activity.showToast(msg);
				} else
					activity.recordList.getFooterView().setState(3);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(String arg0, String string) {
		if (activity.page == 1) {
			activity.loadingDialog.dismiss();
		}
		activity.recordList.stopLoading();
	}
}
