package com.taldelor.qihoo.layout;

import android.view.View;
import android.widget.AdapterView;

import com.taldelor.qihoo.model.UserProfile;

final class PrivateItemClickListener implements AdapterView.OnItemClickListener {
	private Private priv;
	PrivateItemClickListener(Private priv) {
		this.priv = priv;
	}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		String qid = priv.adapter.getQid(position);
		UserProfile profile = this.priv.sessionStore.loadUserProfile(qid, true, this.priv.session);
		this.priv.enterPrivate(profile, true);
	}
}
