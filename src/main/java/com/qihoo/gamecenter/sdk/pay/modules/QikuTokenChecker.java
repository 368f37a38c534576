package com.qihoo.gamecenter.sdk.pay.modules;

import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.token.TokenCheckListener;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;

/** The token check before a pay: a pay needs the access token of the login the game hands over. */
class QikuTokenChecker {

	static void check(final Intent intent, final TokenCheckListener listener) {
		if(intent == null) {
			listener.onCheckTokenFailed(1, "no pay request");
			return;
		}

		String token = intent.getStringExtra("access_token");
		PayLog.log("Pay", "check token of user ", intent.getStringExtra("qihoo_user_id"));
		listener.onQikuTokenChecked(!TextUtils.isEmpty(token));
	}
}
