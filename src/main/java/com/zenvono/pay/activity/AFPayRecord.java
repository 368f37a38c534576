/*
 * Shows a paged list of the logged-in user's orders from one of two endpoints, chosen by the title
 * passed in. getPageTitle stores the intent's "tile" extra, initViews sets up the list, the header
 * labels and records, and loadData picks the endpoint from the title and sends the current page
 * with a PayRecordCallback. Scrolling to the end calls onLoadMore, which repeats loadData, and
 * RecordAdapter renders whatever PayRecord objects are in records.
 */
package com.zenvono.pay.activity;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.database.UserDao;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.PayRecord;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.net.HttpRequest;
import com.zenvono.pay.util.Logger;
import com.zenvono.pay.util.ResourceUtil;
import com.zenvono.pay.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class AFPayRecord extends BaseActivity implements XListView.OnLoadMoreListener {
	ProgressDialog loadingDialog;
	RecordAdapter adapter;
	XListView recordList;
	private TextView gameNameText;
	private TextView userNameText;
	String title;
	// 消费页码
	int page = 1;
	// 信息条目
	List records;
	/**
	 * Used when the title is 消费记录; buyPath serves every other title.
	 */
	public final String payPath = "order/pay/v2.4";
	public final String buyPath = "order/buy/v2.4";
	
	private UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();
	private CPInfo cpInfo = ZenvoNoPaySDK.getCPInfo();

	@Override
	public final String getPageTitle() {
		// title is first set here, so this must run before loadData, which calls equals on it.
		title = getIntent().getStringExtra("tile");
		return title;
	}

	@Override
	public final View createContentView() {
		return getLayoutInflater().inflate(ResourceUtil.getLayoutId(this,"anfan_pay_record"), null);
	}

	@Override
	protected final void loadData() {
		String path = (title.equals("消费记录")) ? payPath : buyPath;
        // page is sent as a decimal string, so 1 becomes "1".
        new HttpRequest().request(this, RequestParams.buildUrl(path), new PayRecordCallback(this),
                RequestParams.orderListParams(page+"", userInfo, cpInfo));
	}

	@Override
	protected final void initViews() {
		recordList = (XListView) (findViewById(ResourceUtil.getIdId(this, "anfan_anfan_record_lv")));
		gameNameText = (TextView) findViewById(ResourceUtil.getIdId(this, "tv_GameName"));
		userNameText = (TextView) findViewById(ResourceUtil.getIdId(this, "tv_UserName"));

		// 显示对应的名字
		String gameName = this.getApplicationInfo().loadLabel(
				this.getPackageManager()).toString();
		// The DAO instance is created with this activity before the static getLoginUser read.
		UserDao.getInstance(this);
		UserInfo loginUser = UserDao.getLoginUser();
		// When no user is logged in, the header labels keep their layout text.
		if (loginUser != null && gameName != null) {
			String uid = loginUser.uid;
			userNameText.setText("用户名："+uid);
			gameNameText.setText("游戏名:   " + gameName);
		}
		// 禁用下拉刷新
		recordList.setPullRefreshEnable(false);
		// records must exist before the adapter is attached, since getCount reads its size.
		records = new ArrayList();
		adapter = new RecordAdapter();
		recordList.setAdapter(adapter);
		// 加载进度条
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("加载中...");
		loadingDialog.setCanceledOnTouchOutside(true);
		recordList.setXListViewListener(this);
	}

	@Override
	public final void onLoadMore() {
		Logger.info(getClass().getSimpleName(), "加载更多");
		loadData();
	}

	final class RecordAdapter extends BaseAdapter {

		@Override
		public final int getCount() {
			return records.size();
		}

		@Override
		public final Object getItem(int position) {
			// Returns the position, not the record; getView reads records directly.
			return position;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// Entries are cast to PayRecord, so records must hold only that type.
			PayRecord record = (PayRecord) records.get(position);
			View view = convertView;
			if (view == null) {
				// A recycled row is reused as is; its text views are looked up again by name on
				// every call.
				view = LayoutInflater.from(AFPayRecord.this).inflate(ResourceUtil.getLayoutId(AFPayRecord.this, "anfan_pay_record_item"), null);
			}
			TextView anfannumText = (TextView) findViewByName(view, "anfan_record_anfannum");
			TextView nameText = (TextView) findViewByName(view, "anfan_record_name");
			TextView timeText = (TextView) findViewByName(view, "anfan_record_time");
			TextView actrualFeeText = (TextView) findViewByName(view, "anfan_record_fee");
			anfannumText.setText("订单编号: " + record.orderInfo.getOrderId());
			nameText.setText("商品名称: " + record.orderInfo.getGoodsName());
			timeText.setText("时       间: " + record.time);
			actrualFeeText.setText("金       额: " + record.orderInfo.getPayAmount() + "元");
			return view;
		}

	}

}
