/*
 * Carries one contact lookup's context, numbers JSON, app id and token, so that RequestWithLogin
 * can call fetch, which delegates to ContactsSync.requestContacts.
 */
package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.content.Context;

import com.qihoo.gamecenter.sdk.social.plugin.privacy.ResponseSource;

final class SyncRequest implements ResponseSource {
	final Context context;
	final String json;
	final String appId;
	final String accessToken;

	SyncRequest(Context ctx, String json, String appId, String accessToken) {
		this.context = ctx;
		this.json = json;
		this.appId = appId;
		this.accessToken = accessToken;
	}

	@Override
	public final String fetch() {
		// Each call sends a new request with a fresh nonce and key.
		return ContactsSync.requestContacts(context, json, appId, accessToken);
	}
}
