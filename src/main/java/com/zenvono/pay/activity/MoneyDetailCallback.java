/*
 * Fills the money-detail screen from a server reply. On return code 0, the message field is itself
 * parsed as JSON and its balance is shown with an F币 suffix. Each virtual currency then becomes an
 * inflated row added to the screen's root layout. Start and failure are ignored, and parse errors
 * only print a stack trace.
 */
package com.zenvono.pay.activity;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.pay.ResponseKeys;
import com.zenvono.pay.entity.VirtualCurrency;
import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.util.AppUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MoneyDetailCallback implements ResponseCallback {

	final AFmoneyDetail detail;

	MoneyDetailCallback(AFmoneyDetail detail) {
		super();
		this.detail = detail;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(String url, String obj) {
		try {
			JSONObject result = new JSONObject(obj);
			int resultCode = result.getInt(ResponseKeys.returnCodeKey);
			if (resultCode == 0) {
				// The msg value is a JSON string nested inside the reply, so it is parsed a second
				// time.
				JSONObject info = new JSONObject(result.getString(ResponseKeys.msgKey));
				// getDouble followed by String.valueOf turns 12 into "12.0", so whole balances
				// show with one decimal.
				String balance = String.valueOf(info.getDouble("balance"));
				detail.balanceText.setText(balance + "F币");
				JSONArray array = info.getJSONArray("virtualCurrencies");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						VirtualCurrency virtualCurrency = VirtualCurrency.fromJson(array.getJSONObject(i));
						LinearLayout layout = (LinearLayout) detail.inflateLayout("anfan_item_fmoney_detail");
						TextView assignBalance = (TextView) detail.findViewByName(layout, "tv_assign_balance");
						TextView balanceText = (TextView) detail.findViewByName(layout, "tv_balance");
						assignBalance.setText(virtualCurrency.getName() + "：");
						// Only the amount, the first getAmount().length() characters, is red; the
						// tab, spaces and bracketed remark keep the default color.
						balanceText.setText(AppUtil.createColoredText(
								virtualCurrency.getAmount() + "\t  (" + virtualCurrency.getRemark() + ")",
								Color.RED, 0, virtualCurrency.getAmount().length()));
						// Index i + 2 places rows after the first two children of the root layout,
						// in reply order; for example, the first currency goes to position 2.
						detail.rootLayout.addView(layout, i + 2);
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onFailure(String url, String obj) {

	}
}
