/*
 * Handles an invite-friend request that arrives as an Intent. execute checks the network, then
 * runs doInvite on an AsyncTask background thread wrapped by RequestWithLogin.resolveRawResult,
 * and hands the string result to the callback on the main thread. doInvite uses the invite-by-user
 * endpoint when a qid extra is present and the invite-by-phone endpoint otherwise, signing and
 * encrypting the parameters with a fresh key kept in desKey. On a successful reply it records the
 * invite in ContactDatabase. When the server asks, it also sends the invite text through sendSms,
 * which copies each sent part into the device SMS store via saveSentSms.
 */
package com.qihoo.gamecenter.sdk.social.plugin.friends;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.TaskHandler;
import com.qihoo.gamecenter.sdk.common.util.DigestUtils;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.ApiResponse;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo.NameValuePair2;
import com.qihoo.gamecenter.sdk.social.plugin.ResourceKeys;
import com.qihoo.gamecenter.sdk.social.plugin.SocialMessages;
import com.qihoo.gamecenter.sdk.social.plugin.contacts.ContactDatabase;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.invitefriend.InviteMessageBuilder;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.AppIdHelper;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.PrivacySetter;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.RequestWithLogin;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.ResponseSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InviteFriendBatchTask implements TaskHandler {
	/**
	 * Context from the constructor; the background request started in execute uses this one, not
	 * the context passed to execute.
	 */
	Context context;
	/**
	 * Overwritten by each doInvite call; the same value is passed to buildSignedUrl,
	 * fetchResultWithDefault and parseResponse for that one request.
	 */
	private String desKey;

	public InviteFriendBatchTask(Context context) {
		this.context = context;
	}

	/**
	 * Sent as the from parameter when the intent carries none; InviteFriendTask falls back to it
	 * as well.
	 */
	public static String getDefaultFrom() {
		return "sdk";
	}

	/**
	 * Telephony invitation: if mobile invitation succeeds, send SMS.
	 */
	final String doInvite(Intent intent) {
		// The raw phone extra is what the phone endpoint receives, while the number decoded from
		// it below is what the SMS is addressed to and stored under.
		String phoneMd5 = intent.getStringExtra("phone");
		Logger.d("Plugin.InviteFriendBatchTask", "phoneMd5 = " + phoneMd5);
		String phone = phoneMd5;
		if (!TextUtils.isEmpty(phoneMd5)) {
			// decodePhoneFallback is tried only when decodePhone yields an empty string; an empty
			// extra skips both and leaves phone empty.
			phone = CloseUtil.decodePhone(context, phoneMd5);
			if (TextUtils.isEmpty(phone)) {
				phone = CloseUtil.decodePhoneFallback(context, phoneMd5);
			}
		}
		String sms = intent.getStringExtra("sms");
		Logger.d("Plugin.InviteFriendBatchTask", "phone = " + phone);
		Logger.d("Plugin.InviteFriendBatchTask", "sms = " + sms);

		// Both paths require a phone here, even the qid path, so an empty one ends with a 400
		// result before any request is made.
		if (TextUtils.isEmpty(phone)) {
			String result = CloseUtil.errorResult(400, "sdk params invalid");
			Logger.d("Plugin.InviteFriendBatchTask", "InviteFriendBatchTask result is " + result);
			return result;
		}

		String nickName = intent.getStringExtra("nick_name");
		Logger.d("Plugin.InviteFriendBatchTask", "nickName = ", nickName);

		String qid = intent.getStringExtra("qid");
		String nonce;
		String result = null;
		String uid = null;
		String from = null;
		String appid = AppIdHelper.getAppId(context, intent);
		String source = intent.getStringExtra("source");
		String access_token = null;
		String suggesttype = null;
		String clsNum;

		nonce = CloseUtil.generateNonce(); // 随机字符串
		uid = intent.getStringExtra("qid");
		access_token = LoginHelper.getUserInfo();
		from = intent.getStringExtra("from");
		if (TextUtils.isEmpty(from)) {
			from = getDefaultFrom();
		}

		// smsstat is 1 when the privacy setting allows adding the nickname to invites, else 2;
		// sendSms reads the same setting to decide whether to prefix the nickname.
		if (PrivacySetter.getInstance().getAddNickToInvite(context)) {
			clsNum = "1";
		} else {
			clsNum = "2";
		}
		Logger.d("Plugin.InviteFriendBatchTask", "smstat = ", clsNum);

		suggesttype = intent.getStringExtra("type");
		Logger.d("Plugin.InviteFriendBatchTask", "qid = " + qid);

		// A non-empty qid selects the invite-by-user endpoint; otherwise the invite goes by phone.
		if (!TextUtils.isEmpty(qid)) {
			// appid, nonce and optional source form the signature list, the remaining fields the
			// encrypted list, which buildSignedUrl receives twice.
			List<NameValuePair2> params_sig = new ArrayList<NameValuePair2>();
			params_sig.add(new NameValuePair2("appid", appid));
			params_sig.add(new NameValuePair2("nonce", nonce));
			if (!TextUtils.isEmpty(source)) {
				params_sig.add(new NameValuePair2("source", source));
			}

			List<NameValuePair2> params_enc = new ArrayList<NameValuePair2>();
			params_enc.add(new NameValuePair2("from", from));
			params_enc.add(new NameValuePair2("uid", uid));
			params_enc.add(new NameValuePair2("access_token", access_token));
			String sdkver = SdkInfo.getSdkVersion();
			params_enc.add(new NameValuePair2("sdkver", sdkver));
			if (!TextUtils.isEmpty(suggesttype)) {
				params_enc.add(new NameValuePair2("suggesttype", suggesttype));
			}
			params_enc.add(new NameValuePair2("smsstat", clsNum));

			// The key must be generated before the URL is built, since the URL, the fetch and the
			// parse all take this same value.
			desKey = CloseUtil.generateDesKey();
			String invite_friend_url = CloseUtil
					.buildSignedUrl("http://relation.gamesvc.example/11/friend/invite?",
							params_sig, params_enc, params_enc, desKey);
			String resultHttp = ServerResponseHelper.fetchResultWithDefault(
					context, invite_friend_url, desKey);
			Logger.d("Plugin.InviteFriendBatchTask", "qid is not empty");
			Logger.d("Plugin.InviteFriendBatchTask", "appid=" + appid);
			Logger.d("Plugin.InviteFriendBatchTask", "source=" + source);
			Logger.d("Plugin.InviteFriendBatchTask", "nonce=" + nonce);
			Logger.d("Plugin.InviteFriendBatchTask", "uid=" + uid);
			Logger.d("Plugin.InviteFriendBatchTask", "access_token=***");
			Logger.d("Plugin.InviteFriendBatchTask", "sdkver = ", sdkver);
			Logger.d("Plugin.InviteFriendBatchTask", "DesKey=***");
			Logger.d("Plugin.InviteFriendBatchTask", "suggesttype" + suggesttype);
			Logger.d("Plugin.InviteFriendBatchTask", "url=" + invite_friend_url);
			Logger.d("Plugin.InviteFriendBatchTask", "result=" + resultHttp);

			ApiResponse apiResponse = CloseUtil.parseResponse("Plugin.InviteFriendBatchTask",
					context, resultHttp, desKey, invite_friend_url);
			// Success means errno 0 and data.status "1"; a missing data object throws inside the
			// try, is swallowed, and the parsed response is still returned unchanged.
			if (apiResponse != null && apiResponse.json != null) {
				try {
					JSONObject json = apiResponse.json;
					JSONObject data = json.optJSONObject("data");
					int errno = json.optInt("errno", -1);
					if (errno == 0 && "1".equals(data.optString("status"))) {
						// On this path the contact row is updated by uid with state "1" before any
						// SMS is attempted.
						ContactDatabase
								.getInstance(context)
								.updateContactData(uid, "", "", "1",
										CloseUtil.currentTimestamp(), appid);
						// 如果需要发短信,则发短信
						if ("1".equals(data.optString("sendsms"))) {
							// An SMS failure leaves errno as it is; only errmsg is set, on the
							// object held by apiResponse, before that response becomes the result
							// string.
							if (!sendSms(sms, phone, nickName)) {
								json.put("errmsg", "sms send failed");
							}
						}
					}
				} catch (Exception ex) {
					// ignore
				}
			}

			// Also reached when parsing gave a null apiResponse; execute maps an empty result to a
			// 400 error.
			result = CloseUtil.toResultString(apiResponse);
		} else { // 存在手机号则使用手机号进行邀请
			List<NameValuePair2> params_sig;
			if (TextUtils.isEmpty(phone)) {
				result = CloseUtil.errorResult(400, "invite friend failed");
				Logger.d("Plugin.InviteFriendBatchTask", "InviteFriendBatchTask result is "
						+ result);
				return result;
			}
			params_sig = new ArrayList<NameValuePair2>();
			params_sig.add(new NameValuePair2("appid", appid));
			params_sig.add(new NameValuePair2("nonce", nonce));
			if (!TextUtils.isEmpty(source)) {
				params_sig.add(new NameValuePair2("source", source));
			}
			List<NameValuePair2> params_enc = new ArrayList<NameValuePair2>();
			params_enc.add(new NameValuePair2("from", from));
			// This path sends the raw phone extra, not the decoded number.
			params_enc.add(new NameValuePair2("phone", phoneMd5));
			params_enc.add(new NameValuePair2("access_token", access_token));
			String sdkver = SdkInfo.getSdkVersion();
			params_enc.add(new NameValuePair2("sdkver", sdkver));
			params_enc.add(new NameValuePair2("smsstat", clsNum));

			desKey = CloseUtil.generateDesKey();
			String invite_friend_url = CloseUtil
					.buildSignedUrl("http://relation.gamesvc.example/11/friend/phoneinvite?",
							params_sig, params_enc, params_enc, desKey);
			String resultHttp = ServerResponseHelper.fetchResultWithDefault(
					context, invite_friend_url, desKey);
			Logger.d("Plugin.InviteFriendBatchTask", "qid is empty");
			Logger.d("Plugin.InviteFriendBatchTask", "appid=" + appid);
			Logger.d("Plugin.InviteFriendBatchTask", "source=" + source);
			Logger.d("Plugin.InviteFriendBatchTask", "nonce=" + nonce);
			Logger.d("Plugin.InviteFriendBatchTask", "phone=" + phoneMd5);
			Logger.d("Plugin.InviteFriendBatchTask", "access_token=***");
			Logger.d("Plugin.InviteFriendBatchTask", "sdkver = ", sdkver);
			Logger.d("Plugin.InviteFriendBatchTask", "DesKey=***");
			Logger.d("Plugin.InviteFriendBatchTask", "url=" + invite_friend_url);
			Logger.d("Plugin.InviteFriendBatchTask", "result=" + resultHttp);

			ApiResponse apiResponse = CloseUtil.parseResponse("Plugin.InviteFriendBatchTask",
					context, resultHttp, desKey, invite_friend_url);
			if (apiResponse != null && apiResponse.json != null) {
				try {
					JSONObject json = apiResponse.json;
					JSONObject data = json.optJSONObject("data");
					int errno = json.optInt("errno", -1);
					// Same success test as the qid path, but here the SMS goes first and the
					// contact row is then updated by phone number.
					if (errno == 0 && "1".equals(data.optString("status"))) {
						// 如果需要发短信,则发短信
						if ("1".equals(data.optString("sendsms"))) {
							if (!sendSms(sms, phone, nickName)) {
								json.put("errmsg", "sms send failed");
							}
						}
						ContactDatabase
								.getInstance(context)
								.updateContactData("", phone, "", "1",
										CloseUtil.currentTimestamp(), appid);
					}
				} catch (Exception ignore) {
				}
			}

			result = CloseUtil.toResultString(apiResponse);
		}
		return result;
	}

	/**
	 * Writes one sent message (type 2, marked read, timestamped now) into the system SMS content
	 * provider; any failure is only logged, so it never changes the invite result.
	 */
	private void saveSentSms(String strphone, String message) {
		// 保存到数据库
		try {
			ContentValues sms = new ContentValues();
			sms.put("date", System.currentTimeMillis());
			sms.put("read", 1);
			sms.put("type", 2);
			sms.put("address", strphone);
			sms.put("body", message);
			context.getContentResolver().insert(
					Uri.parse("content://sms"),
					sms);
		} catch (Exception e) {
			Logger.e("Plugin.InviteFriendBatchTask", "", e);
		}
	}

	/**
	 * Returns true only after every part has been handed to SmsManager; returns false when the SIM
	 * is not ready, when the built message or the phone is empty, or on any exception.
	 */
	private boolean sendSms(String sms, String strphone, String name) {
		try {
			TelephonyManager mTelephonyManager = ((TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE));
			int simState = mTelephonyManager.getSimState();
			if (simState != TelephonyManager.SIM_STATE_READY) {
				Logger.d("Plugin.InviteFriendBatchTask", "sendSms simState = " + simState);
				return false;
			}

			Logger.d("Plugin.InviteFriendBatchTask", "sendSms message = ", sms);
			Logger.d("Plugin.InviteFriendBatchTask", "sendSms strphone = ", strphone);
			Logger.d("Plugin.InviteFriendBatchTask", "nickname = ", name);

			String nick = "";
			if (!TextUtils.isEmpty(name)
					&& PrivacySetter.getInstance()
							.getAddNickToInvite(context)) {
				// With nickname "abc" and the setting on, nick becomes "abc，" with a full-width
				// comma, and is passed to InviteMessageBuilder along with the template and the
				// phone's MD5.
				nick = name + "，";
			}

			String message = InviteMessageBuilder.buildMessage(context,
					DigestUtils.md5(strphone), sms, nick);
			Logger.d("Plugin.InviteFriendBatchTask", "converted message = ", message);

			// The phone is checked only after the message is built, and the MD5 of it has already
			// been taken by then.
			if (TextUtils.isEmpty(message) || TextUtils.isEmpty(strphone)) {
				return false;
			}


			SmsManager smsManager = SmsManager.getDefault();
			// One broadcast PendingIntent with an empty Intent serves as the sent callback for
			// every part; no delivery intent is set.
			PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0,
					new Intent(), 0);
			// 70 characters is the single-SMS limit for UCS-2 text; longer text is split by
			// divideMessage and each part is sent and saved as its own row, so a 150-character
			// message becomes several stored entries.
			if (message.length() > 70) {
				List<String> msgList = smsManager.divideMessage(message);
				for (String val : msgList) {
					smsManager
							.sendTextMessage(strphone, null, val, sentIntent,
									null);
					saveSentSms(strphone, val);
				}
			} else {
				smsManager.sendTextMessage(strphone, null, message, sentIntent,
						null);
				saveSentSms(strphone, message);
			}
			return true;
		} catch (Exception e) {
			Logger.e("Plugin.InviteFriendBatchTask", "sendSms error = " + e.getLocalizedMessage());
		}
		return false;
	}

	@Override
	public void execute(Context context, final Intent intent,
			final IDispatcherCallback callback) {
		Logger.d("Plugin.InviteFriendBatchTask", "begin InviteFriendBatchTask... ");
		// The SDK version read from the intent is passed on to the network check.
		String sdkVersionStr = AppIdHelper.getSdkVersion(intent);
		Logger.d("Plugin.InviteFriendBatchTask", "sdkVersion = " + sdkVersionStr);
		// With no network the callback is answered at once on the calling thread with a 400
		// result, and no task starts.
		if (!CloseUtil.checkNetwork(context, SocialMessages.getMessage(ResourceKeys.network_not_connected), sdkVersionStr)) {
			String result = CloseUtil
					.errorResult(400, "network invalid");
			Logger.d("Plugin.InviteFriendBatchTask", "InviteFriendBatchTask result is " + result);
			callback.onFinished(result);
			return;
		}
		// doInvite does blocking HTTP and provider work, so it runs in doInBackground; the
		// callback is then called from onPostExecute on the main thread.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				// doInvite is wrapped as a ResponseSource, and whatever string resolveRawResult
				// produces from it becomes the task result.
				return RequestWithLogin.resolveRawResult(InviteFriendBatchTask.this.context, new ResponseSource() {
					@Override
					public String fetch() {
						return doInvite(intent);
					}
				});
			}

			@Override
			protected void onPostExecute(String result) {
				if (callback != null) {
					// A null or empty result becomes a 400 "http request exception" error, so a
					// non-null callback always gets a non-empty string.
					if (TextUtils.isEmpty(result)) {
						String finalResult = CloseUtil.errorResult(400, "http request exception");
						Logger.d("Plugin.InviteFriendBatchTask", "InviteFriendBatchTask result is " + finalResult);
						callback.onFinished(finalResult);
					} else {
						Logger.d("Plugin.InviteFriendBatchTask", "InviteFriendBatchTask result is " + result);
						callback.onFinished(result);
					}
				}
			}
		}.execute();
	}
}
