package com.taldelor.qihoo.layout;

import android.widget.CompoundButton;

final class SettingCheckListener implements CompoundButton.OnCheckedChangeListener {
	private Setting setting;
	SettingCheckListener(Setting setting) {
		this.setting = setting;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setting.session.setSoundEnabled(isChecked);
	}
}
