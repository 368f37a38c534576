package com.zenvono.pay.activity;

import android.view.View;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.crypto.HashUtil;
import com.zenvono.pay.entity.GiftBagResponse;
import com.zenvono.pay.net.FormHttpRequest;
import com.zenvono.pay.view.XListView;

import java.util.HashMap;

/**
 * 游戏礼包：从礼包服务器分页加载礼包列表，领取见GiftAdapter
 */
public class AFGameGiftBag extends BaseActivity implements XListView.OnLoadMoreListener {

	// 礼包服务器分配的应用id与签名密钥
	static String appId = "YOUR_GIFT_APP_ID";
	static String signKey = "YOUR_GIFT_SIGN_KEY";
	static int maxPage;

	int page = 1;
	XListView listView;
	GiftAdapter adapter;
	GiftBagResponse giftInfo;
	private TextView emptyText;

	@Override
	public final String getPageTitle() {
		return "游戏礼包";
	}

	@Override
	public final View createContentView() {
		View view = inflateLayout("anfan_game_gift");
		listView = (XListView) findViewByName(view, "lv_gift");
		emptyText = (TextView) findViewByName(view, "tv_noData");
		listView.setPullRefreshEnable(false);
		adapter = new GiftAdapter(this);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		return view;
	}

	// 礼包列表请求：与领取相同的签名方式(按参数名排序的 k=v& 串加密钥取MD5)
	@Override
	protected final void loadData() {
		String gameId = String.valueOf(ZenvoNoPaySDK.getCPInfo().getGameId());
		HashMap params = new HashMap();
		params.put("appid", appId);
		params.put("game_id", gameId);
		params.put("page", String.valueOf(page));
		params.put("sign", HashUtil.hash("appid=" + appId + "&game_id=" + gameId + "&page=" + page + signKey));
		String listUrl = GiftAdapter.GIFT_GET_URL.replace("game_gift_get", "game_gift_list");
		new FormHttpRequest().request(this, listUrl, new GiftBagLoadCallback(this), params);
	}

	@Override
	public final void onLoadMore() {
		if (page > maxPage) {
			listView.stopLoading();
			listView.setPullLoadEnable(false);
			listView.getFooterView().setState(4);
		} else {
			loadData();
		}
	}

	// 第一页加载后在列表头部显示游戏名
	final void addHeadView() {
		TextView headText = new TextView(this);
		headText.setPadding(20, 20, 20, 20);
		headText.setText(getApplicationInfo().loadLabel(getPackageManager()) + " 礼包");
		listView.addHeaderView(headText, null, false);
	}

	// 没有礼包可显示：1 网络未连接，3 没有礼包或加载失败
	final void setEmptyState(int state) {
		listView.setVisibility(View.GONE);
		emptyText.setVisibility(View.VISIBLE);
		emptyText.setText(state == 1 ? "网络未连接，请检查网络设置" : "暂无礼包");
	}
}
