/*
 * Loads one page of the global ranking on a background thread and applies it to the owning
 * FriendListFragment on the UI thread. doInBackground runs loadGlobalFriends, which sends
 * requestGlobalFriends through RequestWithLogin, caches contacts, reads the caller's own score and
 * rank, and hands the response to RankPageParser. Problems found while reading the JSON are kept
 * in errorCode, errorMessage and parseFailed. showGlobalResult reads them in onPostExecute to
 * choose an error, empty or list display. The task shares globalStart, globalLoading, globalEnded,
 * globalRank and the adapter with the fragment; globalLoading is set when the request is built and
 * cleared by most branches of showGlobalResult.
 */
package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.globalrank;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.gamecenter.sdk.common.util.ToastUtils;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo.NameValuePair2;
import com.qihoo.gamecenter.sdk.login.plugin.util.ApiResponse;
import com.qihoo.gamecenter.sdk.login.plugin.http.ServerResponseHelper;
import com.qihoo.gamecenter.sdk.social.plugin.friends.FriendsService;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.RankPage;
import com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.RankPageParser;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.AppIdHelper;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.RequestWithLogin;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.ParsedResultSource;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.Logger;
import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class GlobalFriendLoadTask extends AsyncTask<Void, Void, RankPage> {
	/**
	 * Made fresh by each request; the same key signs the URL and is passed to the fetch and the
	 * parse, so it must be set before buildUrl runs.
	 */
	private String signature = "";
	/**
	 * Holds the server errno when it is non-zero; 0 means no server error, and showGlobalResult
	 * checks it before it looks at the result.
	 */
	private int errorCode = 0;
	private String errorMessage;
	/**
	 * Set when reading the JSON throws, so that a null result is shown as a bad environment rather
	 * than as a cleared board.
	 */
	private boolean parseFailed = false;
	/**
	 * When true, showGlobalResult asks the fragment for another page after handling this one.
	 */
	final boolean refresh;

	GlobalFriendLoadTask(FriendListFragment activity, boolean refresh) {
		super();
		this.activity = activity;
		this.refresh = refresh;
	}

	/**
	 * Builds a signed URL for the page starting at globalStart with 20 entries and returns the
	 * parsed response. Paging values and a nonce go in urlParams; the token and SDK version go in
	 * requestParams, and topnid is added only when the intent carries a non-empty one.
	 */
	private ApiResponse requestGlobalFriends() {

		// Marked before the network call so the fragment sees a load in progress until
		// showGlobalResult clears it.
		activity.globalLoading = true;

		String appid = AppIdHelper.getAppId(activity.context, activity.intent);
		List<NameValuePair2> urlParams = new ArrayList<NameValuePair2>();
		urlParams.add(new NameValuePair2("appid", appid));
		urlParams.add(new NameValuePair2("start", String.valueOf(activity.globalStart)));
		urlParams.add(new NameValuePair2("count", String.valueOf(20)));
		urlParams.add(new NameValuePair2("nonce", CloseUtil.createNonce()));

		List<NameValuePair2> requestParams = new ArrayList<NameValuePair2>();
		String token = LoginHelper.getUserInfo();
		requestParams.add(new NameValuePair2("access_token", token));
		String sdkver = com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo.getSdkVersion();
		requestParams.add(new NameValuePair2("sdkver", sdkver));
		String nid = activity.intent.getStringExtra("topnid");
		if (!TextUtils.isEmpty(nid))
			requestParams.add(new NameValuePair2("topnid", nid));

		// Kept in the field so the fetch and parse below use the same key that signed the URL.
		signature = CloseUtil.createRequestKey();

		String urlBase = "https://api.rankservice.example/10/rank/getall?";

		String url = CloseUtil.buildUrl(urlBase, urlParams, requestParams, requestParams, signature);

		Logger.debug("TopFriendListActivity", "loadGlobalData start = " + activity.globalStart);
		Logger.debug("TopFriendListActivity", "loadGlobalData count = 20");
		Logger.debug("TopFriendListActivity", "appid = " + appid);

		Logger.debug("TopFriendListActivity", "loadGlobalData url = " + url);
		String result = ServerResponseHelper.fetchResultWithDefault(activity.context, url, signature);
		ApiResponse parsedResult = CloseUtil.parseResponse("TopFriendListActivity", activity.context, result, signature, url);
		return parsedResult;
	}

	/**
	 * Runs on the worker thread. Returns null when no response text arrives or RankPageParser
	 * yields nothing; otherwise returns the page with myScore and myRank taken from data.self.
	 */
	protected RankPage loadGlobalFriends(Void... arg0) {
		RankPage globalResult = null;

		// The request is wrapped in a ParsedResultSource so that RequestWithLogin decides when to
		// call requestGlobalFriends.
		ApiResponse parsedResult = RequestWithLogin.resolveParsedResult(activity.context, new ParsedResultSource() {
			@Override
			public ApiResponse getResult() {
				return GlobalFriendLoadTask.this.requestGlobalFriends();
			}
		});

		if (parsedResult != null && parsedResult.text != null) {
			String myScore = "";
			String myRank = "";

			String appid = AppIdHelper.getAppId(activity.context, activity.intent);
			if (parsedResult != null && !TextUtils.isEmpty(parsedResult.text)) {
				// Contact caching is best effort; any exception is dropped so the ranking still
				// loads.
				try {
					FriendsService.cacheContacts(activity.context, FriendListFragment.convertNicks(activity, parsedResult.text), appid);
				} catch (Exception e) {
				}

				try {
					JSONObject objJson = parsedResult.json;
					// A missing errno reads as -1, so it takes the error branch.
					int errno = objJson.optInt("errno", -1);
					if (errno == 0) {
						JSONObject dataJson = objJson.optJSONObject("data");
						JSONArray friendsArray = dataJson.optJSONArray("all");
						JSONObject selfDataJson = dataJson.optJSONObject("self");
						// If data or self is missing, these calls throw NullPointerException,
						// which the catch below turns into parseFailed.
						myScore = selfDataJson.optString("score");
						myRank = selfDataJson.optString("rank");
						CloseUtil.convertNicknames(activity.context, friendsArray, 2L);
						dataJson.remove("data");
						dataJson.put("data", friendsArray);
					} else {
						errorCode = errno;
						errorMessage = objJson.optString("errmsg", "");
					}
				} catch (Exception e) {
					Logger.error("TopFriendListActivity", "", e);
					parseFailed = true;
				}
				Logger.debug("TopFriendListActivity", "after nick convert: ", parsedResult.json);
			}

			// Parses the response even when errno was non-zero; the error fields, not this page,
			// decide the display later.
			globalResult = RankPageParser.parse(activity.context.getApplicationContext(), parsedResult.toText());
			if (globalResult != null) {
				globalResult.myScore = myScore;
				globalResult.myRank = myRank;
			}

		}

		return globalResult;
	}

	/**
	 * Runs on the UI thread and checks the cases in order: errno 4001, any other errno, a null
	 * page, then a real page.
	 */
	protected void showGlobalResult(RankPage result) {
		if (4001 == errorCode) {
			// For 4001 the text view in topContainer gets the login-expired message, and the
			// global list is hidden.
			TextView textView = (TextView) activity.topContainer.findViewById(10000020);
			if (textView != null) {
				textView.setText("您的登录已经过期，请重新登录游戏。");
			}

			if (activity.globalAdapter != null) {
				activity.globalAdapter.cancelLoader();
			}

			activity.globalList.setVisibility(View.GONE);
		} else if (errorCode != 0) {
			if (activity.globalAdapter != null) {
				activity.globalAdapter.cancelLoader();
			}

			activity.globalList.setVisibility(View.GONE);

			activity.globalAdapter.showError("数据错误，请稍后重试！" + "\nError：" + errorCode + "  msg: " + errorMessage);
			activity.globalLoading = false;
		} else if (result == null) {
			// With refresh set, a null page asks the fragment to load again through loadPage(true,
			// false) instead of showing anything.
			if (refresh) {
				// 自动更新
				activity.loadPage(true, false);
			} else {
				// With no network or after a parse failure the adapter shows its empty state.
				// Otherwise the board is taken as cleared and a toast says so.
				if (!CloseUtil.isNetworkAvailable(activity.context) || parseFailed) {
					// 环境不良，不予显示
					Logger.debug("TopFriendListActivity", "net work inavailable return");
					if (activity.globalAdapter != null) {
						activity.globalAdapter.cancelLoader();
					}

					activity.globalAdapter.showEmpty();
					activity.globalList.setVisibility(View.GONE);
				} else {
					if (activity.globalAdapter != null) {
						activity.globalAdapter.cancelLoader();
					}
					activity.globalList.setVisibility(View.GONE);
					ToastUtils.showToast(activity.context, "全球排行榜已清零，请稍候查看查看更新榜单～", Toast.LENGTH_LONG, Gravity.BOTTOM);
				}
			}

			activity.globalLoading = false;
		} else {
			// A page shorter than 20 means the end was reached. For example, 7 entries set
			// globalEnded and add 7 to globalCount.
			if (result.count < 20) {
				activity.globalEnded = true;
				activity.globalCount += result.count;
			}
			// Score and rank are taken only while globalRank is still empty, that is, from the
			// first page shown. The rank is shown one higher than received, so "4" becomes "5"; a
			// value that is not a number stays as received.
			if (activity.globalRank.equals("")) {
				activity.globalScore = result.myScore;
				activity.globalRank = result.myRank;
				try {
					int rank = Integer.parseInt(result.myRank);
					activity.globalRank = Integer.toString(rank + 1);
				} catch (Throwable e) {
					Logger.error("TopFriendListActivity", "", e);
				}
			}
			FriendListFragment.addGlobalItems(activity, result.items);

			activity.globalList.setVisibility(View.VISIBLE);
			// The list is redrawn only when this page brought items.
			if (result.items != null && result.items.size() > 0)
				activity.updateList();

			// 自动更新
			if (refresh) {
				activity.loadPage(false, false);
			} else {
				if (activity.globalAdapter != null) {
					activity.globalAdapter.cancelLoader();
				}
			}

			// Once the end is reached, loadPage(false, false) is called as well, in addition to
			// any call made above for refresh.
			if (activity.globalEnded) {

				activity.loadPage(false, false);
			}

			activity.globalLoading = false;
		}

	}

	@Override
	protected RankPage doInBackground(Void... params) {
		return loadGlobalFriends(params);
	}

	@Override
	protected void onPostExecute(RankPage result) {
		showGlobalResult(result);
	}

	final FriendListFragment activity;
}
