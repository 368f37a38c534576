/*
 * Account-center screen. BaseActivity inflates its layout, then initViews binds the tiles, sends
 * all their clicks back through this activity, and fills avatar, name, id, balance, risk hint and
 * the auto-login switch from the SDK's user info and saved preferences. loadData asks the server
 * for application data for this user and game when game info exists. onViewClicked maps each tile
 * to a web page or another SDK activity. Two tiles start their activity for a result, so
 * onActivityResult can refresh the balance, name and risk hint that those screens may have
 * changed.
 */
package com.zenvono.pay.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.AppConfig;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.HttpRequest;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.util.AppUtil;
import com.zenvono.pay.util.ImageLoadManager;
import com.zenvono.pay.util.Logger;
import com.zenvono.pay.util.PreferenceUtil;
import com.zenvono.pay.util.ResourceUtil;

import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 账户中心
 * 
 */
public class AFWelfare extends BaseActivity {
	// 游戏信息
	CPInfo cpInfo = ZenvoNoPaySDK.getCPInfo();
	// sdk登录用户信息
	UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();

	// 头像
	private ImageView headIcon;

	// 昵称
	private TextView nameText;

	// 用户id
	private TextView idText;

	// 余额
	TextView balanceText;

	// 游戏礼包布局
	private LinearLayout giftLayout;

	// 游戏攻略
	LinearLayout strategyLayout;

	// 论坛
	LinearLayout forumLayout;

	// 论坛跳转的url
	String forumUrl;

	// 游戏攻略跳转的url
	String strategyUrl;

	// 帐号安全
	private RelativeLayout accountSafeLayout;

	// 客服中心
	private RelativeLayout callCenterLayout;

	// 消费记录
	private RelativeLayout costRecordLayout;

	// 充值记录
	private RelativeLayout rechargeRecordLayout;

	// F币详情
	private RelativeLayout fcoinDetailLayout;

	// 充Fmoney
	private RelativeLayout payFmoneyLayout;

	// 修改密码
	private RelativeLayout updatePwdLayout;

	// 分享
	private RelativeLayout shareLayout;

	// 关于我们
	private RelativeLayout aboutUsLayout;

	// 隐藏
	Button hideButton;

	// 自动登录按钮
	ToggleButton autoLoginToggle;

	// 自动登陆按钮背景
	ImageButton autoLoginButton;

	// 风险提示
	private TextView riskText;

	// 游戏攻略图片
	ImageView strategyIcon;

	// 论坛图片
	ImageView forumIcon;

	@Override
	public final String getPageTitle() {
		return "账户中心";
	}

	/**
	 * BaseActivity places this view inside its scroll container, because this class is not one of
	 * the types it exempts.
	 */
	@Override
	public final View createContentView() {
		return getLayoutInflater().inflate(
				ResourceUtil.getLayoutId(this, "anfan_account_center"), null);
	}

	/**
	 * Runs after BaseActivity has called setContentView, which is why views can be looked up on
	 * the activity itself rather than on the returned view.
	 */
	@Override
	protected final void initViews() {
		nameText = (TextView) findViewById(ResourceUtil.getIdId(this, "tv_name"));
		idText = (TextView) findViewById(ResourceUtil.getIdId(this, "tv_id"));
		balanceText = (TextView) findViewById(ResourceUtil.getIdId(this,
				"tv_number"));
		giftLayout = (LinearLayout) findViewById(ResourceUtil.getIdId(this,
				"ll_gift"));
		strategyLayout = (LinearLayout) findViewById(ResourceUtil.getIdId(
				this, "ll_strategy"));
		forumLayout = (LinearLayout) findViewById(ResourceUtil.getIdId(this,
				"ll_forum"));
		hideButton = (Button) findViewById(ResourceUtil.getIdId(this,
				"bt_hide"));
		updatePwdLayout = (RelativeLayout) findViewById(ResourceUtil.getIdId(
				this, "rl_update_pwd"));
		payFmoneyLayout = (RelativeLayout) findViewById(ResourceUtil.getIdId(
				this, "rl_pay_fmoeny"));
		strategyIcon = (ImageView) findViewById(ResourceUtil.getIdId(this,
				"iv_strategy"));
		forumIcon = (ImageView) findViewById(ResourceUtil.getIdId(this,
				"iv_forum"));
		headIcon = (ImageView) findViewById(ResourceUtil.getIdId(this,
				"iv_head"));
		accountSafeLayout = (RelativeLayout) findViewById(ResourceUtil.getIdId(
				this, "rl_account_safe"));
		callCenterLayout = (RelativeLayout) findViewById(ResourceUtil.getIdId(
				this, "rl_call_center"));
		costRecordLayout = (RelativeLayout) findViewById(ResourceUtil.getIdId(
				this, "rl_cost_record"));
		rechargeRecordLayout = (RelativeLayout) findViewById(ResourceUtil
				.getIdId(this, "rl_recharge_record"));
		fcoinDetailLayout = (RelativeLayout) findViewById(ResourceUtil.getIdId(
				this, "rl_fcoin_detail"));
		shareLayout = (RelativeLayout) findViewById(ResourceUtil.getIdId(this,
				"rl_share"));
		aboutUsLayout = (RelativeLayout) findViewById(ResourceUtil.getIdId(
				this, "rl_about_us"));
		autoLoginToggle = (ToggleButton) findViewById(ResourceUtil.getIdId(
				this, "tb_auto_login"));
		autoLoginButton = (ImageButton) findViewById(ResourceUtil.getIdId(this,
				"iv_auto_login"));
		riskText = (TextView) findViewById(ResourceUtil.getIdId(this,
				"tv_risk"));

		// Each tile uses the activity as its listener. BaseActivity.onClick forwards any view
		// other than its own back and return-to-game buttons to onViewClicked.
		hideButton.setOnClickListener(this);
		giftLayout.setOnClickListener(this);
		strategyLayout.setOnClickListener(this);
		forumLayout.setOnClickListener(this);
		accountSafeLayout.setOnClickListener(this);
		callCenterLayout.setOnClickListener(this);
		costRecordLayout.setOnClickListener(this);
		rechargeRecordLayout.setOnClickListener(this);
		fcoinDetailLayout.setOnClickListener(this);
		payFmoneyLayout.setOnClickListener(this);
		updatePwdLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		aboutUsLayout.setOnClickListener(this);

		// Without user info, the avatar, name, id, balance and risk hint keep their layout
		// defaults.
		if (userInfo != null) {
			new ImageLoadManager(this).display(
					ImageLoadManager.ImageSource.FILE_URL, userInfo.getPicurl(), headIcon);
			// The hint clears only when both phone number and email are filled; if either is
			// missing, the risk text is shown.
			if (!TextUtils.isEmpty(userInfo.getPhoneNum())
					&& !TextUtils.isEmpty(userInfo.getEmail())) {
				Logger.info(getClass().getSimpleName(), "无风险");
				riskText.setText("");
			} else {
				Logger.info(getClass().getSimpleName(), "有风险");
				riskText.setText("有风险");
			}
			nameText.setText(userInfo.getUid());
			idText.setText("ID:" + userInfo.getUcid());
			// 有余额信息时才显示余额
			if (!TextUtils.isEmpty(userInfo.getFmoney())) {
				// Formats to one decimal place, so "5" becomes "5.0" and "12.34" becomes "12.3",
				// then colors the whole string red. A non-numeric value makes parseDouble throw
				// NumberFormatException.
				DecimalFormat df = new DecimalFormat("0.0");
				String moneyString = df.format(Double.parseDouble(userInfo
						.getFmoney()));
				balanceText.setText(AppUtil.createColoredText(moneyString,
						Color.RED, 0, moneyString.length()));
			}
		}

		// The saved "isMemory" flag drives both the toggle state and the key on/off icon.
		Boolean isMemery = PreferenceUtil.loadConfigFlag(this, "isMemory");
		autoLoginToggle.setChecked(isMemery);
		autoLoginButton.setImageResource(isMemery ? ResourceUtil
				.getDrawableId(this, "ico_keyon") : ResourceUtil.getDrawableId(
				this, "ico_keyoff"));
		// The listener is attached after setChecked, so restoring the saved state does not fire
		// it.
		autoLoginToggle.setOnCheckedChangeListener(new KeyToggleListener(this));
	}

	@Override
	protected final void loadData() {
		// The request is skipped entirely when no game info exists, but userInfo is used
		// unchecked, so a logged-in user is required.
		if (cpInfo != null) {
			HttpRequest r = new HttpRequest();

			// Sends the user's ucid, plus the game's app id under the key "pid".
			String url = RequestParams.buildUrl("info/sdk3/application");
			WelfareCallback callback = new WelfareCallback(this);

			String ucid = userInfo.getUcid();
			String pid = cpInfo.getAppId();

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ucid", ucid);
			params.put("pid", pid);
			r.sendRequest(this, url, callback, params);
		}
	}

	@Override
	protected final void onViewClicked(View v) {
		// The hide button does nothing unless ZenvoNoPaySDK.isAdd is true. In that case it shows a
		// cancelable confirm dialog saying the floating ball comes back only on the next game
		// start, with the two listener classes handling its buttons.
		if (hideButton == v) {
			if (ZenvoNoPaySDK.isAdd) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				// 允许取消
				builder.setCancelable(true);

				builder
						.setMessage("隐藏悬浮球后,下次进入游戏才会开启")
						.setPositiveButton("确定",
								new WelfareDialogClickListener(this))
						.setNegativeButton("取消", new DismissDialogListener(this))
						.show();

			}
		} else {
			// One Intent is reused by whichever tile matched; a view that matches none starts
			// nothing.
			Intent intent = new Intent();
			if (forumLayout == v) {
				intent.putExtra("title", "论坛");
				// forumUrl and strategyUrl are package-visible and never assigned in this class,
				// so they are passed as whatever was set on them, or null if nothing was.
				intent.putExtra("url", forumUrl);
				intent.setClass(this, WebActivity.class);
				startActivity(intent);
			} else if (giftLayout == v) {
				intent.setClass(this, AFGameGiftBag.class);
				startActivity(intent);
			} else if (strategyLayout == v) {
				intent.putExtra("title", "游戏");
				intent.putExtra("url", strategyUrl);
				intent.setClass(this, WebActivity.class);
				startActivity(intent);
			} else if (payFmoneyLayout == v) {
				intent.setClass(this, AFPayFmoney.class);
				// Request codes 10 and 30 are the only ones onActivityResult checks.
				startActivityForResult(intent, 10);
			} else if (accountSafeLayout == v) {
				intent.setClass(this, AFManager.class);
				startActivityForResult(intent, 30);
			} else if (callCenterLayout == v) {
				intent.putExtra("url", AppConfig.getServiceUrl());
				intent.putExtra("title", "客服");
				intent.setClass(this, WebActivity.class);
				startActivity(intent);
			} else if (costRecordLayout == v) {
				intent.setClass(this, AFPayRecord.class);
				// Consumption and recharge records open the same activity and are told apart only
				// by the "tile" extra.
				intent.putExtra("tile", "消费记录");
				startActivity(intent);
			} else if (rechargeRecordLayout == v) {
				intent.setClass(this, AFPayRecord.class);
				intent.putExtra("tile", "充值记录");
				startActivity(intent);
			} else if (fcoinDetailLayout == v) {
				intent.setClass(this, AFmoneyDetail.class);
				startActivity(intent);
			} else if (updatePwdLayout == v) {
				intent.setClass(this, AFUpdatePWD.class);
				startActivity(intent);
			} else if (shareLayout == v) {
				intent.setClass(this, AFShare.class);
				startActivity(intent);
			} else if (aboutUsLayout == v) {
				intent.putExtra("url", AppConfig.getAboutUrl());
				intent.putExtra("title", "关于我们");
				intent.setClass(this, WebActivity.class);
				startActivity(intent);
			}

		}
	}

	/**
	 * After the Fmoney top-up (request 10), a result of 20 repaints the balance from userInfo as
	 * the raw string, not with the one-decimal format used in initViews. After account safety
	 * (request 30), a result of 64 clears the risk hint if phone and email are now both set. A
	 * result of 32 or 16 refreshes the displayed name and shows the risk text. Any other
	 * combination leaves the screen unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.info(getClass().getSimpleName(), "requestCode:" + requestCode);
		Logger.info(getClass().getSimpleName(), "resultCode:" + resultCode);
		if (requestCode == 10) {
			if (resultCode == 20) {
				balanceText.setText(AppUtil.createColoredText(
						userInfo.getFmoney(), Color.RED, 0, userInfo.getFmoney()
								.length()));
			}
		} else if (requestCode == 30) {
			if (resultCode == 64) {
				// 判断是否有完善手机号
				if (!TextUtils.isEmpty(userInfo.getPhoneNum())
						&& !TextUtils.isEmpty(userInfo.getEmail())) {
					riskText.setText("");
				}
			} else if (resultCode == 32 || resultCode == 16) {
				Logger.info("AFWelfare", "更新用户名");
				nameText.setText(userInfo.getUid());
				riskText.setText("有风险");
			}
		}
	}

	/**
	 * Setting saturation to 0 removes all color, so the drawable draws in grays; the filter is
	 * applied to the passed drawable itself.
	 */
	public static void setGrayscale(Drawable drawable) {
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0.f);// 设置饱和度
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(
				colorMatrix);
		drawable.setColorFilter(colorFilter);
	}
}
