package com.qihoo.gamecenter.sdk.social.plugin.modules.friendlist.globalrank;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.social.plugin.privacy.CloseUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The rank screen's content (function 527): two tabs, the friends' ranking (TopFriendLoadTask) and the global
 * ranking with the player's own rank and score (GlobalFriendLoadTask), each loaded 20 at a time as the list
 * reaches its end. Message 1 of the handler reloads both.
 */
public class FriendListFragment {
	public static final int ID_TOP_TAB = 10000220;
	public static final int ID_GLOBAL_TAB = 10000221;
	public static final int ID_TOP_LIST = 10000222;
	public static final int ID_GLOBAL_LIST = 10000223;
	public static final int ID_MY_RANK = 10000224;

	final Activity context;
	final Intent intent;
	FriendRankListAdapter topAdapter;
	GlobalFriendRankAdapter globalAdapter;
	ListView topList;
	ListView globalList;
	View topContainer;
	TextView myRankView;
	final RefreshHandler handler = new RefreshHandler(this);

	int topStart = 0;
	boolean topEnded = false;
	boolean topLoading = false;
	String topCountdown = "";
	int globalStart = 0;
	int globalCount = 0;
	boolean globalEnded = false;
	boolean globalLoading = false;
	String globalRank = "";
	String globalScore = "";

	FriendListFragment(Activity activity, Intent intent) {
		this.context = activity;
		this.intent = intent;
	}

	View createView() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout tabs = new LinearLayout(context);
		final Button topTab = new Button(context);
		topTab.setId(ID_TOP_TAB);
		topTab.setText("\u597D\u53CB\u6392\u884C");
		tabs.addView(topTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		final Button globalTab = new Button(context);
		globalTab.setId(ID_GLOBAL_TAB);
		globalTab.setText("\u5168\u7403\u6392\u884C");
		tabs.addView(globalTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		root.addView(tabs);

		LinearLayout top = new LinearLayout(context);
		top.setOrientation(LinearLayout.VERTICAL);
		topContainer = new LinearLayout(context);
		TextView message = new TextView(context);
		message.setId(10000020);
		((LinearLayout) topContainer).addView(message);
		topContainer.setVisibility(View.GONE);
		top.addView(topContainer);
		topList = new ListView(context);
		topList.setId(ID_TOP_LIST);
		top.addView(topList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(top, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		final LinearLayout global = new LinearLayout(context);
		global.setOrientation(LinearLayout.VERTICAL);
		myRankView = new TextView(context);
		myRankView.setId(ID_MY_RANK);
		global.addView(myRankView);
		globalList = new ListView(context);
		globalList.setId(ID_GLOBAL_LIST);
		global.addView(globalList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		global.setVisibility(View.GONE);
		root.addView(global, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		final View topPage = top;
		topTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				topPage.setVisibility(View.VISIBLE);
				global.setVisibility(View.GONE);
			}
		});
		globalTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				topPage.setVisibility(View.GONE);
				global.setVisibility(View.VISIBLE);
				if (globalStart == 0 && !globalEnded) {
					loadPage(false, false);
				}
			}
		});

		topAdapter = new FriendRankListAdapter(context, topList, 20, intent);
		topList.setAdapter(topAdapter);
		topList.setOnScrollListener(new PageScrollListener(false));
		globalAdapter = new GlobalFriendRankAdapter(context, globalList, 20, intent);
		globalList.setAdapter(globalAdapter);
		globalList.setOnScrollListener(new PageScrollListener(true));
		loadTopPage(this, false, false);
		return root;
	}

	/** Loads the next page of the global ranking unless it is loading or ended; reset starts from the top. */
	void loadPage(boolean refresh, boolean reset) {
		if (reset) {
			globalStart = 0;
			globalCount = 0;
			globalEnded = false;
			globalRank = "";
			globalAdapter.setItems(new java.util.ArrayList());
		} else if (globalLoading || globalEnded) {
			return;
		}
		globalLoading = true;
		new GlobalFriendLoadTask(this, refresh).execute();
	}

	/** Loads the next page of the friends' ranking unless it is loading or ended; reset starts from the top. */
	static void loadTopPage(FriendListFragment f, boolean refresh, boolean reset) {
		if (reset) {
			f.topStart = 0;
			f.topEnded = false;
			f.topAdapter.setItems(new java.util.ArrayList());
		} else if (f.topLoading || f.topEnded) {
			return;
		}
		f.topLoading = true;
		new TopFriendLoadTask(f, refresh).execute();
	}

	void reloadFriends() {
		loadTopPage(this, true, true);
		loadPage(true, true);
	}

	void updateList() {
		topAdapter.notifyDataSetChanged();
		globalAdapter.notifyDataSetChanged();
		if (globalRank.length() > 0) {
			myRankView.setText("\u6211\u7684\u6392\u540D: " + globalRank + "  \u6700\u4F73\u6210\u7EE9: " + globalScore);
		}
	}

	/** The ranking's players (data.all of the answer) with their names as the contacts know them, as {"data":[…]}. */
	static String convertNicks(FriendListFragment f, String content) throws Exception {
		JSONObject data = new JSONObject(content).optJSONObject("data");
		JSONArray all = data == null || data.optJSONArray("all") == null ? new JSONArray() : data.optJSONArray("all");
		CloseUtil.convertNicknames(f.context, all, 2L);
		return new JSONObject().put("data", all).toString();
	}

	static void addGlobalItems(FriendListFragment f, List items) {
		f.globalAdapter.appendItems(items);
		f.globalStart += items == null ? 0 : items.size();
	}

	static void addTopItems(FriendListFragment f, List items) {
		f.topAdapter.appendItems(items);
		f.topStart += items == null ? 0 : items.size();
	}

	/** Loads the next page when a list shows its last row, and the visible rows' pictures when it stops. */
	class PageScrollListener implements AbsListView.OnScrollListener {
		final boolean global;

		PageScrollListener(boolean global) {
			this.global = global;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			(global ? globalAdapter : topAdapter).onScrollStateChanged(scrollState);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
				if (global) {
					loadPage(false, false);
				} else {
					loadTopPage(FriendListFragment.this, false, false);
				}
			}
		}
	}
}
