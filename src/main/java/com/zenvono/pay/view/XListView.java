package com.zenvono.pay.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 分页加载的ListView：滚动到底部或点击底部footer时回调onLoadMore，footer显示加载状态。
 * 头部为下拉刷新的位置(本SDK未启用下拉刷新)
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private final View headerView;
	private final Footer footerView;
	private OnLoadMoreListener listener;
	private boolean pullLoadEnable = true;
	private boolean loading = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		headerView = new View(context);
		addHeaderView(headerView, null, false);
		footerView = new Footer(context);
		footerView.setOnClickListener(this);
		addFooterView(footerView, null, false);
		setOnScrollListener(this);
	}

	public void setPullRefreshEnable(boolean enable) {
		headerView.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	public void setXListViewListener(OnLoadMoreListener listener) {
		this.listener = listener;
	}

	public void stopLoading() {
		loading = false;
		footerView.setState(Footer.STATE_NORMAL);
	}

	public Footer getFooterView() {
		return footerView;
	}

	private void startLoadMore() {
		if (pullLoadEnable && !loading && listener != null) {
			loading = true;
			footerView.setState(Footer.STATE_LOADING);
			listener.onLoadMore();
		}
	}

	@Override
	public void onClick(View v) {
		startLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 底部加载状态：0 查看更多，2 加载中，3 加载失败，4 没有更多
	 */
	public static class Footer extends TextView {
		public static final int STATE_NORMAL = 0;
		public static final int STATE_LOADING = 2;
		public static final int STATE_FAILED = 3;
		public static final int STATE_NO_MORE = 4;

		Footer(Context context) {
			super(context);
			setGravity(Gravity.CENTER);
			setPadding(0, 30, 0, 30);
			setState(STATE_NORMAL);
		}

		public void setState(int state) {
			switch (state) {
			case STATE_LOADING:
				setText("正在加载...");
				break;
			case STATE_FAILED:
				setText("加载失败，点击重试");
				break;
			case STATE_NO_MORE:
				setText("没有更多了");
				break;
			default:
				setText("查看更多");
				break;
			}
		}
	}
}
