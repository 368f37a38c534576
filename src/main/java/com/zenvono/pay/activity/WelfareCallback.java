/*
 * Loads welfare data into the welfare screen on return code 0. It stores the game center id in the
 * CP info and the balance in the user info, shows that balance in red, and keeps the forum and
 * strategy URLs. An empty URL disables its layout and grays its icon. Unlike MoneyDetailCallback,
 * "msg" is read here as a nested object, not a string.
 */
package com.zenvono.pay.activity;

import android.graphics.Color;
import android.text.TextUtils;

import com.zenvono.pay.net.ResponseCallback;
import com.zenvono.pay.util.AppUtil;
import com.zenvono.pay.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

final class WelfareCallback implements ResponseCallback {

	final AFWelfare welfare;

	WelfareCallback(AFWelfare welfare) {
		super();
		this.welfare = welfare;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(String url, String obj) {
		try {
			JSONObject result = new JSONObject(obj);
			int resultCode = result.getInt("returnCode");

			if (resultCode == 0) {
				JSONObject info = result.getJSONObject("msg");
				int gameId = info.getInt("gameCenterId");
				String balance = String.valueOf(info.getDouble("balance"));
				welfare.cpInfo.setGameId(gameId);
				welfare.userInfo.setFmoney(balance);
				// The span end is the full length of the balance string, so the whole balance is
				// red.
				welfare.balanceText.setText(AppUtil.createColoredText(welfare.userInfo.getFmoney(), Color.RED, 0, welfare.userInfo.getFmoney().length()));
				welfare.forumUrl = info.getString("bbsuri");
				welfare.strategyUrl = info.getString("downapk");
				if(TextUtils.isEmpty(welfare.strategyUrl)){//如果是空，设置点击不能事件，去掉颜色
					welfare.strategyLayout.setClickable(false);
					welfare.setGrayscale(welfare.strategyIcon.getDrawable());
				}
				if(TextUtils.isEmpty(welfare.forumUrl)){//如果是空，设置点击不能事件，去掉颜色
					welfare.forumLayout.setClickable(false);
					welfare.setGrayscale(welfare.forumIcon.getDrawable());
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public void onFailure(String url, String obj) {
		// Failure only logs, and the screen keeps whatever it showed before.
		Logger.info("AFWelfare", "obj-----暂无福利,敬请期待-----");
	}

}
