package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.globalrank;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.LayerHandler;

/**
 * The rank screen (function 527) on ContainerActivity: FriendListFragment's two rankings. Back closes it with
 * {"errno":0,"data":{"invited":n}}, n the players invited from the global ranking.
 */
public class GlobalRankTask implements LayerHandler {
	FriendListFragment fragment;

	@Override
	public void run(ActivityControl control, Intent intent) {
		final Activity activity = (Activity) control;
		fragment = new FriendListFragment(activity, intent);
		((ActivityControllable) activity).setActivityControl(new BaseActivityControl(control) {
			@Override
			public void onCreateControl(Bundle savedInstanceState) {
				super.onCreateControl(savedInstanceState);
				activity.setContentView(fragment.createView());
			}

			@Override
			public void onBackPressedControl() {
				((ActivityControllable) activity).execCallback("{\"errno\":0,\"data\":{\"invited\":" + fragment.globalAdapter.inviteCount + "}}");
				activity.finish();
			}

			@Override
			public void onDestroyControl() {
				fragment.topAdapter.release(true);
				fragment.globalAdapter.release(true);
				super.onDestroyControl();
			}
		});
	}
}
