/*
 * Runs a contact sync off the caller's thread. Each phone number key of the map is digested, the
 * digests are uploaded in one chunk, and the reply feeds both the contact cache and the new-friend
 * cache.
 */
package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.content.Context;

import com.qihoo.gamecenter.sdk.common.util.DigestUtils;

import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

final class SyncThread extends Thread {
	final Map contacts;
	final Context context;
	final String appId;
	final String accessToken;

	SyncThread(Map contacts, Context context, String appId,
			String accessToken_login) {
		this.contacts = contacts;
		this.context = context;
		this.appId = appId;
		this.accessToken = accessToken_login;
	}

	@Override
	public final void run() {
		// 对于传入的相对耗时的操作使用独立的工作线程
		if (contacts != null) {
			JSONArray tel_array = new JSONArray();
			for (String number : (Set<String>) contacts.keySet()) {
				// Only the digested keys are sent; the map's values are not read here.
				tel_array.put(DigestUtils.digest(number));
			}

			String result = ContactsSync.uploadContactsChunk(context, appId,
					accessToken, tel_array);

			// A null result from a failed upload reaches both methods: cacheNewContacts returns
			// early on it, and the catch in saveContactCache absorbs it.
			ContactsSync.saveContactCache(context, result);
			ContactsSync.cacheNewContacts(context, result, appId);
		}
		super.run();
	}
}
