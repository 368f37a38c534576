/*
 * F-coin detail page. createContentView inflates the layout and keeps the root and balance views
 * in fields. loadData then posts the user's ucid, plus the game's app id as "vid", to the
 * virtual-currency endpoint with a callback bound to this activity.
 */
package com.zenvono.pay.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.HttpRequest;
import com.zenvono.pay.net.RequestParams;

import java.util.HashMap;

public class AFmoneyDetail extends BaseActivity {
	private CPInfo cpInfo = ZenvoNoPaySDK.getCPInfo();
	private UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();

	TextView balanceText;
	LinearLayout rootLayout;

	@Override
	public final String getPageTitle() {
		return "F币详情";
	}

	@Override
	public final View createContentView() {
		rootLayout = (LinearLayout) inflateLayout("anfan_f_money_detail");
		balanceText = (TextView) findViewByName(rootLayout, "tv_balance");
		return rootLayout;
	}

	@Override
	protected final void loadData() {
		HttpRequest r = new HttpRequest();

		String url = RequestParams.buildUrl("info/virtualCurrencies");
		MoneyDetailCallback callback = new MoneyDetailCallback(
				this);

		// Both SDK objects are read at construction and used unchecked here, so login and game
		// info must be set before this page opens.
		String ucid = userInfo.getUcid();
		String vid = cpInfo.getAppId();

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ucid", ucid);
		params.put("vid", vid);
		r.sendRequest(this, url, callback, params);
	}
}
