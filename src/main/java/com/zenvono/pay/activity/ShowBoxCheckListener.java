/*
 * Sends each checkbox change to the server as the user's showBox setting, posting ucid and the
 * flag to uc/showbox/set.
 */
package com.zenvono.pay.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.HttpRequest;
import com.zenvono.pay.net.RequestParams;

import java.util.HashMap;

final class ShowBoxCheckListener implements
		CompoundButton.OnCheckedChangeListener {

	final AFLogin activity;

	private final UserInfo info;
	private final CheckBox checkBox;

	ShowBoxCheckListener(AFLogin activity, UserInfo info,
			CheckBox checkBox) {
		this.activity = activity;
		this.info = info;
		this.checkBox = checkBox;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("ucid", info.getUcid());
		// Checked sends "0" and unchecked sends "1"; in login replies a showBox of 0 means the
		// try-play dialog is skipped.
		params.put("showBox", isChecked ? "0" : "1");
		// A new HttpRequest is made for each change, and ShowBoxCallback keeps the box unclickable
		// until its reply arrives.
		HttpRequest request = new HttpRequest();
		request.post(activity.getActivity(),
				RequestParams.buildUrl("uc/showbox/set"), new ShowBoxCallback(
						this, checkBox), params);
	}

}
