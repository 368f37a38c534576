/*
 * Writes the switch's new checked state into the session option on each change, with no other
 * check.
 */
package com.taldelor.qihoo.layout;

import android.widget.CompoundButton;

final class SettingSwitchListener implements CompoundButton.OnCheckedChangeListener {
	private Setting setting;

	SettingSwitchListener(Setting setting) {
		this.setting = setting;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		setting.session.setOptionEnabled(isChecked);
	}
}
