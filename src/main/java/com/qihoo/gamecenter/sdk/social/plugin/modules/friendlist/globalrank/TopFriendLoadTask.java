/*
 * Loads one page of the friends ranking on a background thread and applies it to the owning
 * FriendListFragment on the UI thread. The intent picks between two endpoints. loadTopFriends
 * sends the request through RequestWithLogin, caches contacts, converts nicknames, writes the
 * edited JSON back into the response text and attaches the countdown to the parsed page. Errors
 * are kept in errorCode, errorMessage and parseFailed for showTopResult, which runs in
 * onPostExecute. The task shares topStart, topLoading, topEnded, topCountdown and the adapter with
 * the fragment.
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

class TopFriendLoadTask extends AsyncTask<Void, Void, RankPage> {
	/**
	 * Fresh key per request, used to sign the URL and passed to the fetch and the parse.
	 */
	private String signature = "";
	private int errorCode = 0;
	private String errorMessage;
	private boolean parseFailed = false;
	/**
	 * When true, showTopResult asks for another page through loadTopPage after handling this one.
	 */
	final boolean refresh;

	TopFriendLoadTask(FriendListFragment activity, boolean refresh) {
		super();
		this.activity = activity;
		this.refresh = refresh;
	}

	/**
	 * Builds a signed URL for the page starting at topStart with 20 entries and returns the parsed
	 * response. The endpoint depends on the fetch_platform_friends extra.
	 */
	private ApiResponse requestTopFriends() {

		String urlBase = "";
		if (activity.intent.getBooleanExtra("fetch_platform_friends", false)) {
			urlBase = "https://api.rankservice.example/10/rank/get?";
		} else {
			urlBase = "https://api.rankservice.example/10/rank/getapp?";
		}

		String appid = AppIdHelper.getAppId(activity.context, activity.intent);
		List<NameValuePair2> urlParams = new ArrayList<NameValuePair2>();
		urlParams.add(new NameValuePair2("appid", appid));
		urlParams.add(new NameValuePair2("start", String.valueOf(activity.topStart)));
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

		signature = CloseUtil.createRequestKey();

		String url = CloseUtil.buildUrl(urlBase, urlParams, requestParams, requestParams, signature);

		Logger.debug("TopFriendListActivity", "loadData start = ", activity.topStart);
		Logger.debug("TopFriendListActivity", "loadData count = ", 20);
		Logger.debug("TopFriendListActivity", "appid = ", appid);
		Logger.debug("TopFriendListActivity", "topnid = ", nid);

		Logger.debug("TopFriendListActivity", "loadData url = " + url);
		String result = ServerResponseHelper.fetchResultWithDefault(activity.context, url, signature);
		ApiResponse parsedResult = CloseUtil.parseResponse("TopFriendListActivity", activity.context, result, signature, url);
		return parsedResult;
	}

	protected RankPage loadTopFriends(Void... arg0) {
		RankPage topLoadResult = null;
		// Set on the worker thread before the request so the fragment sees a load in progress;
		// showTopResult clears it.
		activity.topLoading = true;
		ParsedResultSource callback = new ParsedResultSource() {
			@Override
			public ApiResponse getResult() {
				return TopFriendLoadTask.this.requestTopFriends();
			}
		};
		ApiResponse parsedResult = RequestWithLogin.resolveParsedResult(activity.context, callback);
		if (!TextUtils.isEmpty(parsedResult.text)) {
			String countdown = "";
			if (parsedResult != null && parsedResult.json != null) {
				Logger.debug("TopFriendListActivity", "loadData res: " + parsedResult.text);
				try {
					String appid = AppIdHelper.getAppId(activity.context, activity.intent);
					FriendsService.cacheContacts(activity.context, FriendListFragment.convertNicks(activity, parsedResult.text), appid);
				} catch (Exception e) {
				}

				try {
					JSONObject objJson = parsedResult.json;
					// A missing errno reads as -1 and is recorded as an error.
					int errno = objJson.optInt("errno", -1);
					if (errno == 0) {
						JSONObject data = objJson.optJSONObject("data");
						// The countdown is read before the array is touched, so it survives even
						// when a later step throws.
						countdown = data.optString("countdown");
						JSONArray friendsArray = data.optJSONArray("all");
						CloseUtil.convertNicknames(activity.context, friendsArray, 2L);
						data.remove("data");
						data.put("data", friendsArray);
						// The edited JSON replaces the response text, so the parse below sees the
						// converted nicknames.
						parsedResult.text = objJson.toString();
					} else {
						errorCode = errno;
						errorMessage = objJson.optString("errmsg", "");
					}
				} catch (Exception e) {
					Logger.error("TopFriendListActivity", "", e);
					parseFailed = true;
				}
				Logger.debug("TopFriendListActivity", "after nick convert: " + parsedResult.text);
			}

			// The page is parsed even when errno was non-zero; showTopResult checks errorCode
			// before it uses the page.
			topLoadResult = RankPageParser.parse(activity.context.getApplicationContext(), parsedResult.text);
			if (topLoadResult != null) {
				topLoadResult.countdown = countdown;
			}
		}

		return topLoadResult;
	}

	/**
	 * Runs on the UI thread and checks the cases in order: errno 4001, any other errno, a null
	 * page, then a real page.
	 */
	protected void showTopResult(RankPage result) {
		if (4001 == errorCode) {
			TextView textView = (TextView) activity.topContainer.findViewById(10000020);
			if (textView != null) {
				textView.setText("您的登录已经过期，请重新登录游戏。");
			}

			if (activity.topAdapter != null) {
				activity.topAdapter.cancelLoader();
			}

			// For 4001 the container stays visible to show the login-expired text, while the list
			// itself is hidden.
			activity.topContainer.setVisibility(View.VISIBLE);
			activity.topList.setVisibility(View.GONE);
			activity.topLoading = false;
		} else if (errorCode != 0) {
			if (activity.topAdapter != null) {
				activity.topAdapter.cancelLoader();
			}

			activity.topList.setVisibility(View.GONE);

			activity.topAdapter.showError("数据错误，请稍后重试！" + "\nError：" + errorCode + "  msg: " + errorMessage);
			activity.topLoading = false;
		} else if (result == null) {
			// With refresh set, a null page starts another load through loadTopPage(activity,
			// true, false).
			if (refresh) {
				// 自动更新
				FriendListFragment.loadTopPage(activity, true, false);
			} else {
				// Both branches end with the adapter's empty state. A bad network or a parse
				// failure shows only that, while a good network also shows a toast that the board
				// was cleared.
				if (!CloseUtil.isNetworkAvailable(activity.context) || parseFailed) {
					// 环境不良，不予显示
					Logger.debug("TopFriendListActivity", "net work inavailable return");
					if (activity.topAdapter != null) {
						activity.topAdapter.cancelLoader();
					}

					activity.topAdapter.showEmpty();
					activity.topList.setVisibility(View.GONE);
				} else {
					if (activity.topAdapter != null) {
						activity.topAdapter.cancelLoader();
					}
					activity.topList.setVisibility(View.GONE);
					activity.topAdapter.showEmpty();
					ToastUtils.showToast(activity.context, "好友排行榜已清零，请稍候查看查看更新榜单～", Toast.LENGTH_LONG, Gravity.BOTTOM);
				}
			}

			activity.topLoading = false;
		} else {
			// Fewer than 20 entries marks the last page; for example, 12 entries set topEnded.
			if (result.count < 20) {
				activity.topEnded = true;
			}
			// The countdown is copied on every page, so the latest page's value wins, even an
			// empty one.
			activity.topCountdown = result.countdown;
			FriendListFragment.addTopItems(activity, result.items);
			activity.topList.setVisibility(View.VISIBLE);
			if (result.items != null && result.items.size() > 0)
				activity.updateList();
			// 自动更新
			if (refresh) {
				// With refresh set, the next page is requested; otherwise the adapter's loading
				// indicator is cancelled.
				FriendListFragment.loadTopPage(activity, false, false);
			} else {
				if (activity.topAdapter != null) {
					activity.topAdapter.cancelLoader();
				}
			}

			// Once the end is reached, loadTopPage(activity, false, false) is called as well, in
			// addition to any call made above for refresh.
			if (activity.topEnded) {

				FriendListFragment.loadTopPage(activity, false, false);
			}

			activity.topLoading = false;
		}
	}

	@Override
	protected RankPage doInBackground(Void... params) {
		return loadTopFriends(params);
	}

	@Override
	protected void onPostExecute(RankPage result) {
		showTopResult(result);
	}

	final FriendListFragment activity;
}
