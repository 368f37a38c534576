/*
 * Keeps the auto-login toggle, its key-on or key-off icon and the saved "isMemory" preference in
 * step with a checked-state change.
 */
package com.zenvono.pay.activity;

import android.widget.CompoundButton;

import com.zenvono.pay.util.PreferenceUtil;
import com.zenvono.pay.util.ResourceUtil;

final class KeyToggleListener implements CompoundButton.OnCheckedChangeListener {

	final AFWelfare welfare;

	KeyToggleListener(AFWelfare welfare) {
		super();
		this.welfare = welfare;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Setting the toggle to the state it already has raises no new change event, so this does
		// not loop.
		welfare.autoLoginToggle.setChecked(isChecked);
		// The same drawable is used as both the background and the image of the button.
		welfare.autoLoginButton.setBackgroundResource(isChecked ? ResourceUtil
				.getDrawableId(welfare.getActivity(), "ico_keyon")
				: ResourceUtil.getDrawableId(welfare.getActivity(),
						"ico_keyoff"));
		welfare.autoLoginButton.setImageResource(isChecked ? ResourceUtil
				.getDrawableId(welfare.getActivity(), "ico_keyon")
				: ResourceUtil.getDrawableId(welfare.getActivity(),
						"ico_keyoff"));
		PreferenceUtil.saveConfigFlag(welfare.getActivity(),
				"isMemory", isChecked);

	}
}
