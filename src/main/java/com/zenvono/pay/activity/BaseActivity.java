/*
 * Shared base for the SDK's pages. onCreate registers each instance in a static list and wraps the
 * subclass's content under a common title bar. It then calls the hooks in a fixed order:
 * getPageTitle and createContentView, then setContentView, initViews and loadData. Clicks from any
 * view that uses the activity as its listener arrive in onClick, which handles back and
 * return-to-game itself and passes the rest to onViewClicked.
 */
package com.zenvono.pay.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.pay.util.Logger;
import com.zenvono.pay.util.ResourceUtil;
import com.testin.agent.TestinAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类
 * 
 */

public abstract class BaseActivity extends Activity implements View.OnClickListener {
	/**
	 * Holds every created instance until its onDestroy runs; finishAll uses it to close all SDK
	 * pages at once.
	 */
	public static List activityStack = new ArrayList();
	private View titleBar;
	private View backButton;

	private ScrollView contentScroll;
	private TextView gameBackView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!Logger.isEnabled())
			TestinAgent.init(this, "YOUR_TESTIN_APP_KEY");
		// Feature id 1 is Window.FEATURE_NO_TITLE, and requestWindowFeature must come before
		// setContentView.
		requestWindowFeature(1);
		activityStack.add(this);
		// AFLogin skips the shared container and every hook below, so it must build its own
		// content.
		if (!(this instanceof AFLogin)) {
			LinearLayout view = (LinearLayout) View.inflate(this,
					ResourceUtil.getLayoutId(this, "anfan_container"), null);
			titleBar = view.findViewById(ResourceUtil.getIdId(this,
					"anfan_title"));
			backButton = view.findViewById(ResourceUtil.getIdId(this,
					"anfan_back"));
			backButton.setOnClickListener(this);
			TextView textView = (TextView) this.backButton.findViewById(ResourceUtil
					.getIdId(this, "anfan_title_tv"));
			
			// 返回游戏
			gameBackView = (TextView) titleBar.findViewById(ResourceUtil
					.getIdId(this, "tv_back_game"));
			
			gameBackView.setOnClickListener(this);
			textView.setText(this.getPageTitle());
			contentScroll = (ScrollView) view.findViewById(ResourceUtil
					.getIdId(this, "anfan_container"));
			// Runs after titleBar and gameBackView are found, so subclasses may call
			// setTitleVisible or hideGameButton inside it. Most content fills the scroll view (-1
			// is MATCH_PARENT); the four listed types replace the scroll view with their content
			// instead. A null result leaves the scroll view empty.
			View contentView = this.createContentView();
			if (contentView != null)
				if (!((this instanceof AFGameGiftBag))
						&& !((this instanceof AFPayRecord))
						&& !((this instanceof AFPayType))
						&& !((this instanceof AFPayFmoney)))
					contentScroll.addView(contentView, new android.widget.LinearLayout.LayoutParams(-1, -1));
				else {
					view.removeView(contentScroll);
					view.addView(contentView, new android.widget.LinearLayout.LayoutParams(-1, -1));
				}
			setContentView(view);
			// initViews follows setContentView so that findViewById on the activity resolves, and
			// views are bound before loadData starts any request.
			initViews();
			loadData();
		}
	}

	/**
	 * finish only schedules destruction, so each onDestroy removal happens later, against the
	 * already cleared list, and does not disturb this index loop.
	 */
	public static void finishAll() {
		for (int i = 0; i < activityStack.size(); i++) {
			Activity activity = (Activity) activityStack.get(i);
			if (activity != null) {
				activity.finish();
			}

		}

		activityStack.clear();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityStack.remove(this);
	}

	@Override
	public void onClick(View view) {
		// Back goes through onBackPressed so that subclass overrides, such as AFUpdate's forced
		// mode, still apply.
		if (view == backButton) {
			onBackPressed();
		} else if (view == gameBackView) {
			finishAll();
		} else {
			onViewClicked(view);
		}
	}

	protected void onViewClicked(View view) {
	}

	public abstract String getPageTitle();

	public abstract View createContentView();

	protected void loadData() {
	}

	protected void initViews() {
	}

	public final Activity getActivity() {
		return this;
	}

	public final void setTitleVisible(boolean visible) {
		titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	public final void hideGameButton() {
		gameBackView.setVisibility(View.GONE);
	}

	public final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	protected final View findViewByName(View parent, String viewName) {
		return parent.findViewById(ResourceUtil.getIdId(this, viewName));
	}

	protected final View inflateLayout(String layoutName) {
		return View.inflate(this,
				ResourceUtil.getLayoutId(this, layoutName), null);
	}

	protected final String getStringByName(String stringName) {
		return getResources().getString(
				ResourceUtil.getStringId(this, stringName));
	}

	protected final String getClassName() {
		return getClass().getSimpleName();
	}

	// 调整对话框大小
	protected final void adjustDialogSize() {
		Configuration myConfig = getResources().getConfiguration();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// Portrait uses 90% of the screen width and landscape 55%, with height wrapping the
		// content. A 1080-pixel portrait width gives 972, and a 1920-pixel landscape width gives
		// 1056. Any other orientation value leaves the window unchanged.
		if (myConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Logger.info(getClass().getSimpleName(), "竖屏");
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.width = (int) (screenWidth * 0.9);
			getWindow().setAttributes(lp);
		} else if (myConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Logger.info(getClass().getSimpleName(), "横屏");
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp.width = (int) (screenWidth * 0.55);
			getWindow().setAttributes(lp);
		}
	}
}
