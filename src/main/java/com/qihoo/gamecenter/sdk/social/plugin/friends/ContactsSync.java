/*
 * Keeps a lazily created static contact cache and syncs device contacts with a friend lookup
 * service at most once per 24 hours per user. startSync reads the user's last sync time and, when
 * it is stale, starts a SyncThread that hashes the numbers and calls uploadContactsChunk. That
 * method wraps a SyncRequest whose fetch calls requestContacts to sign, send and decrypt the
 * request. The thread then passes the decrypted reply to saveContactCache, which replaces the
 * cache and records the sync time, and to cacheNewContacts, which keeps only newly added friends.
 */
package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo.NameValuePair2;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.PreferenceUtils;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.RequestWithLogin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactsSync {
	/**
	 * @Fields sCache : 本地联系人cache
	 */
	private static ContactCache sCache = null;

	/**
	 * @Fields sSyncing : 标志位，代表是否已开始同步
	 */
	private static boolean sSyncing = false;

	/**
	 * Creates the shared cache on first use; loadContactInfo and saveContactCache create it the
	 * same way, so whichever of them runs first builds the instance.
	 */
	public static List loadContacts(Context context) {
		if (sCache == null)
			sCache = ContactCache.create(context);

		return sCache.getContacts();
	}

	public static JSONObject loadContactInfo(Context context,
			String number) {
		if (sCache == null)
			sCache = ContactCache.create(context);

		return sCache.findContact(number);
	}

	/**
	 * The key joins a fixed prefix with the user name, so each account keeps its own sync time.
	 */
	public static void saveLastSyncTime(Context context, String userName,
			long last_time) {
		PreferenceUtils.saveLong(context, "last_sync_contacts_time" + userName,
				last_time);
	}

	/**
	 * @Title: startSync
	 * @Description: 外部入口类，对之前获取的联系人进行上传同步
	 * @param @param context
	 * @param @param appId APPID
	 * @param @param strAccessToken 用户登陆后返回的token
	 * @param @param contacts 本地联系人集合，key为号码
	 * @return void 返回类型
	 * @throws
	 */
	public static void startSync(Context context, String appId,
			String strAccessToken, Map contacts) {

		// 首先判断上次同步的时间,如果需要同步则开始一个新的SyncThread,否则的话直接返回
		long last_time = getLastSyncTime(context, LoginHelper.getUserName());
		// The window is 86,400,000 ms: a last sync 20 hours ago gives 72,000,000, which is not
		// greater, so no thread starts, while 25 hours gives 90,000,000 and a sync begins.
		long now_time = System.currentTimeMillis();

		// 如果距离上次更新没有超过1天则不更新
		if (now_time - last_time > 24 * 1 * 60 * 60 * 1000) {
			sSyncing = true;
			new SyncThread(contacts, context, appId, strAccessToken).start();
		}
	}

	static String requestContacts(Context context,
			String strNumbersJson, String appId, String strAccessToken) {

		// The one key generated here signs the request, is used for the fetch, and decrypts the
		// reply, so all three steps must share it.
		String DesKey = CloseUtil.generateKey();
		String URL = "https://contacts.social.example/6/friend/getphoneqids?";
		String strSignId = null;

		List localList = new ArrayList();
		String nonce = CloseUtil.generateNonce();
		localList.add(new NameValuePair2("appid", appId));
		localList.add(new NameValuePair2("nonce", nonce));
		List signList = new ArrayList();
		signList.add(new NameValuePair2("tlist", strNumbersJson));
		signList.add(new NameValuePair2("access_token",
				strAccessToken));

		List requestParams = CloseUtil.buildSignedParams(URL, localList,
				signList, signList, DesKey);

		// The URL is replaced and a sign id supplied only when the result has exactly two
		// elements; otherwise the unsigned base URL is used and the signid header carries null.
		if ((requestParams != null) && (2 == requestParams.size())) {
			URL = ((NameValuePair2) requestParams.get(0)).getValue();
			strSignId = ((NameValuePair2) requestParams.get(1)).getValue();
		}

		// construct signId
		ArrayList headerList = new ArrayList();
		headerList.add(new SignParam("signid", strSignId));

		// 打印日志
		Logger.log("Plugin.SyncContactsTask", new Object[] { "appid="
				+ appId });
		Logger.log("Plugin.SyncContactsTask",
				new Object[] { "nonce=" + nonce });
		Logger.log("Plugin.SyncContactsTask", new Object[] { "tlist="
				+ strNumbersJson });
		Logger.log("Plugin.SyncContactsTask", new Object[] { "strSignId="
				+ strSignId });

		String fetch_result = ServerResponseHelper.fetchListResultWithDefault(
				context, headerList, URL, DesKey);
		String server_ret = CloseUtil.decryptResult(fetch_result, DesKey);
		Logger.log("Plugin.SyncContactsTask", new Object[] { "server_ret="
				+ server_ret });
		return server_ret;
	}

	/**
	 * Sends at most 5000 numbers: with 6200 entries only indexes 0 to 4999 are kept and the
	 * remaining 1200 are dropped. Any exception is logged and the method returns null.
	 */
	static String uploadContactsChunk(Context context, String appId,
			String strAccessToken, JSONArray tel_array) {
		String result = null;
		try {
			// 最多上传5000个号码
			if (tel_array.length() > 5000) {
				JSONArray tmp = new JSONArray();
				for (int i = 0; i < 5000; i++) {
					tmp.put(tel_array.get(i));
				}
				tel_array = tmp;
			}

			SyncRequest request = new SyncRequest(context,
					tel_array.toString(), appId, strAccessToken);
			// The request goes through RequestWithLogin with a SyncRequest, whose fetch calls
			// requestContacts with these same values.
			result = RequestWithLogin.resolveRawResult(context, request);
		} catch (Exception ex) {
			Logger.logError("Plugin.SyncContactsTask", "", ex);
		}

		return result;
	}

	/**
	 * @Title: cacheNewContacts
	 * @Description: 保存服务器返回结果中新加入的好友
	 * @param @param context
	 * @param @param server_result
	 * @param @param appId
	 * @return void 返回类型
	 * @throws
	 */
	static void cacheNewContacts(Context context, String server_result,
			String appId) {

		// A null or empty reply leaves the cached new friends untouched.
		if (TextUtils.isEmpty(server_result))
			return;

		try {
			JSONObject root = new JSONObject(server_result);
			JSONArray data = root.optJSONArray("data");
			if (data != null) {
				JSONArray newCacheContacts = new JSONArray();
				for (int i = 0; i < data.length(); i++) {
					JSONObject contact = data.getJSONObject(i);
					if (contact.has("newadd")) {
						// An entry is kept only when newadd equals 1; a non-numeric value counts
						// as 0.
						int newadd = contact.optInt("newadd", 0);
						if (newadd == 1) {
							newCacheContacts.put(contact);
						}
					}
				}

				if (newCacheContacts.length() > 0) {
					JSONObject newContacts = new JSONObject();
					newContacts.put("data", newCacheContacts);

					// save new contacts
					try {
						// The selected entries are wrapped under a data key, in the same shape as
						// the server reply. A caching failure is caught and logged here, so it is
						// kept apart from the outer parse errors.
						FriendsService.cacheContacts(context,
								newContacts.toString(), appId);
					} catch (Exception ex) {
						Logger.logError("Plugin.SyncContactsTask", "", ex);
					}

				}
			}

		} catch (Exception e) {
			Logger.logError("Plugin.SyncContactsTask", "", e);
		}
	}

	static void saveContactCache(Context context, String server_result) {
		try {
			// A reply that is not a JSON object, null included, throws here and the empty catch
			// leaves both the cache and the sync time unchanged.
			JSONObject result = new JSONObject(server_result);
			JSONArray tels = null;
			// 如果有数据，更新数据到cache
			if ((tels = result.optJSONArray("data")) != null
					&& tels.length() > 0) {

				// The flag is false while the cache is being replaced and is set true only after
				// addContacts returns, so an exception midway leaves it false.
				PreferenceUtils.saveBoolean(context, "load_contact_cache", false);

				if (sCache == null) {
					sCache = ContactCache.create(context);
				}

				// 清空之前的cache，使用返回结果作为新的cache
				sCache.clear();

				sCache.addContacts(tels);

				// The sync time is saved only when the reply has data, so an empty reply leaves
				// the old time in place and the next startSync tries again.
				PreferenceUtils.saveBoolean(context, "load_contact_cache", true);

				// 保存同步时间
				saveLastSyncTime(context, LoginHelper.getUserName(),
						System.currentTimeMillis());
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @Title: getLastSyncTime
	 * @Description: 获取上次同步联系人的Unix毫秒时间
	 * @param @param context
	 * @param @param strQid
	 * @param @return
	 * @return long 返回类型
	 * @throws
	 */
	private static long getLastSyncTime(Context context, String strQid) {
		long value = 0;
		value = PreferenceUtils.getLong(context, "last_sync_contacts_time"
				+ strQid);
		return value;
	}
}
