/*
 * Drives the account settings screen by forwarding the host activity's lifecycle events to an
 * AccountSettingMainContentView. AccountActivityLauncher installs this control and shares its
 * activity, intent and view fields with it. onCreateControl must run first, because it builds
 * launcher.accountView, which the back, result and resume handlers use.
 */
package com.qihoo.gamecenter.sdk.pay.modules;

import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.pay.accountsetting.view.AccountSettingMainContentView;
import com.qihoo.gamecenter.sdk.pay.component.ComponentCache;
import com.qihoo.gamecenter.sdk.pay.component.PayDialog;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;

class AccountActivityControl extends BaseActivityControl {
	/**
	 * Shared with the launcher; its accountView stays null until onCreateControl assigns it.
	 */
	final AccountActivityLauncher launcher;
	
	/**
	 * @param al 
	 * launcher holding the activity, intent and account view
	 * @param bottom 
	 * control passed on to the base class
	 */
	public AccountActivityControl(AccountActivityLauncher al, ActivityControl bottom) {
		super(bottom);
		this.launcher = al;
	}
	
	public void onActivityResultControl(int requestCode, int resultCode, Intent data) {
		super.onActivityResultControl(requestCode, resultCode, data);
		PayLog.log("Account", "onActivityResult");
		launcher.accountView.handleActivityResult(requestCode, resultCode, data);
	}
	
	public void onBackPressedControl() {
		// The view takes the back press when handleBack returns true; only otherwise does the base
		// class get the event.
		if (!launcher.accountView.handleBack())
			super.onBackPressedControl();
	}
	
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		// Restored state is merged into the launch intent before the view is built, so the new
		// view reads the saved extras.
		if(savedInstanceState != null) 
			launcher.intent.putExtras(savedInstanceState);
		launcher.accountView = new AccountSettingMainContentView(launcher.activity, launcher.intent);
		launcher.activity.setContentView(launcher.accountView);
	}
	
	public void onDestroyControl() {
		super.onDestroyControl();
	}
	
	public void onNewIntentControl(Intent intent) {
		super.onNewIntentControl(intent);
		if(intent != null) {
			int action = intent.getIntExtra("action_code", -1);
			// Only the two listed action codes react. A missing extra yields -1 and, like any
			// other code, is ignored.
			switch(action) {
			case 4009911:
			case 4010201:
				ComponentCache.INSTANCE.clear();
				if (PayDialog.getCurrent() != null) {
					PayDialog.getCurrent().dismiss();
				}
				// Finishing and then starting with the received intent relaunches the screen
				// fresh, after the shared components and any open dialog have been cleared.
				launcher.activity.finish();
				launcher.activity.startActivity(intent);
				break;
			}
		}
	}
	
	public void onPauseControl() {
		super.onPauseControl();
	}

	public void onResumeControl() {
		launcher.accountView.refreshContent();
		super.onResumeControl();
	}
}
