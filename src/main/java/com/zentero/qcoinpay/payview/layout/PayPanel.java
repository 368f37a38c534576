/*
 * Builds an activity's payment panel and swaps the panel shown below a summary of amount, login
 * name and balance. The first updatePayInfoWithConfig call creates stateContainer, so it must run
 * before showState, which fills that container with the account-password, mobile-password, no-more
 * or set-password panel. Pay clicks pass the entered password to the PassWordCallback's clickBuy.
 * On the mobile path, securePwd is filled from the keyboard view's completion callback. Showing
 * the keyboard attaches it to the callback's root view group and scrolls scrollView so the mobile
 * input stays above it. onConfigurationChanged rebuilds the content and the current panel, then
 * reopens the keyboard for the new orientation.
 */
package com.zentero.qcoinpay.payview.layout;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.qihoo.safepay.keyboard.Keyboard;
import com.qihoo.safepay.keyboard.KeyboardView;
import com.qihoo.safepay.keyboard.bean.KeyboardInfo;
import com.zentero.framework.Logger;
import com.zentero.framework.ui.OnSingleClickListener;
import com.zentero.qcoinpay.callback.PassWordCallback;
import com.zentero.qcoinpay.common.DrawableFactory;
import com.zentero.qcoinpay.common.StringResources;
import com.zentero.qcoinpay.common.StringResources.StringKey;
import com.zentero.qcoinpay.json.models.PayInfo;
import com.zentero.qcoinpay.payview.customview.CustomScrollView;
import com.zentero.qcoinpay.payview.customview.LoadingView;
import com.zentero.qcoinpay.resource.ResourceLoader;
import com.zentero.qcoinpay.safeboard.MobileKeyBoardEditView;
import com.zentero.qcoinpay.utils.ScreenUtils;
import com.zentero.qcoinpay.utils.ToastUtil;
import com.zentero.qcoinpay.utils.ViewUtils;

public class PayPanel
{

	/**
	 * Host activity: the context for every view built here, and the source of resources, screen
	 * metrics and UI-thread posting.
	 */
	Activity activity;
	/** 根节点 */
	private PayRootLayout rootLayout;
	/** 内容容器 */
	private LinearLayout  contentLayout;
	/** 状态容器 里面为不同版支付模式面板 */
	LinearLayout          stateContainer;
	/** 支付面板 账户密码版 */
	private LinearLayout  pwdLayout;
	/** 支付面板 手机密码版 */
	LinearLayout          mobileLayout;
	/** 不再提醒面板 */
	private LinearLayout  noMoreLayout;
	/** 未设密码面板 */
	private LinearLayout  setPwdLayout;
	/**
	 * One of the STATE_ constants, whose values 0 to 4 are declared at several places in the
	 * class; showState stores it and onConfigurationChanged replays it.
	 */
	public int            state;
	/**
	 * Overlay that showTip places at given coordinates and hideTip hides; it joins the view tree
	 * only when updatePayInfoWithConfig first builds the content.
	 */
	private LoadingView   loadingView;
	/**
	 * Replaced by a new EditText on every showState(STATE_PWD), so typed text does not survive a
	 * rebuild or a rotation.
	 */
	EditText              pwdEdit;
	TextView              payButton;
	/**
	 * Created once together with mobileLayout, so the same instance is reused across later
	 * showState calls.
	 */
	MobileKeyBoardEditView mobilePwdView;
	TextView              mobilePayButton;
	/**
	 * Receives pay requests through clickBuy and supplies the root view group that is resized on
	 * rotation and hosts the keyboard.
	 */
	PassWordCallback      payController;
	/**
	 * Read by the summary and the find-password tips; only the first updatePayInfoWithConfig call
	 * stores its argument, and setPayInfo replaces it afterwards.
	 */
	PayInfo               payInfo;
	public static final int STATE_PWD           = 0;
	public static final int STATE_SET_PWD       = 2;

	private ResourceLoader    payManager;
	/**
	 * Computed once in initViews from the constructor, so neither editMargin nor editWidth is
	 * recomputed after rotation.
	 */
	private int               editMargin;
	private int               editWidth;

	private final String TAG = "ModuleQCion"; 
	
	
	/**
	 * loadingView is created before initViews so that it exists when updatePayInfoWithConfig later
	 * adds it to the content view.
	 */
	public PayPanel(Activity activity, PassWordCallback payController)
	{
		this.activity = activity;
		this.payController = payController;
		payManager = ResourceLoader.getInstance(activity);
		loadingView = new LoadingView(this.activity);
		initViews();
	}
	
	/**
	   * 初始化视图
	   */
	  private void initViews()
	  {
	    // The root layout is given this panel as well as the activity.
	    rootLayout = new PayRootLayout(this, activity);
	    /* 1、界面中edittext的间隔*/		
		editMargin = ViewUtils.dpToPx(activity, 8);
		
		/* 2、界面中edittext 的边长 */
		editWidth = computeEditWidth();
	  }
	  
	/**
	 * 输入框宽度：屏幕短边减去两侧留白
	 */
	private int computeEditWidth()
	{
		// Uses the shorter screen side so the width is the same in both orientations; on a
		// 1080x1920 screen where 54 dp is 162 px, the width is 1080 - 162 = 918.
		int reserved_space = ViewUtils.dpToPx(activity, 27 * 2);
		int screenWidth = ScreenUtils.getScreenWidth(activity);
		int screenHeight = ScreenUtils.getScreenHeight(activity);
		int width = screenWidth > screenHeight ? screenHeight - reserved_space : screenWidth - reserved_space;
		return width;
	}
	
	/**
	 * 点击手机密码输入框
	 */
	final void triggerMobilePwdClick()
	{
		// Only forwards the click while the mobile panel is active and its input is on screen;
		// before the mobile panel is first built, mobilePwdView is null and nothing happens.
		if ((mobilePwdView != null) && mobilePwdView.isShown() && (state == STATE_MOBILE))
		{
			mobilePwdView.performClick();

		}
	}
	
	public RelativeLayout getRootLayout()
	{
		return rootLayout;
	}
	
	
	/**
	 * Each branch builds or reuses one panel, empties stateContainer and adds that panel; the
	 * mobile, no-more and set-password panels are cached after their first build, but the password
	 * panel's children are rebuilt every time.
	 */
	public void showState(int state)
	{
		this.state = state;
		Logger.d(TAG, "showTargetContent state is : " + state);
		if (state == STATE_PWD)
		{
			if (pwdLayout == null)
			{
				pwdLayout = new LinearLayout(activity);
				pwdLayout.setOrientation(LinearLayout.VERTICAL);
			}
			else
			{
				// The container is reused but its children are recreated below, so old listeners
				// and input are dropped.
				pwdLayout.removeAllViews();
			}
			pwdEdit = new EditText(activity);
			int padding = ViewUtils.dpToPx(activity, 15);
			pwdEdit.setPadding(padding, 0, padding, 0);
			pwdEdit.setBackgroundDrawable(DrawableFactory.createSolidDrawable(Color.WHITE, 0, 0xffdddddd, 1));
			pwdEdit.setSingleLine();
			pwdEdit.setTextColor(0xff666666);
			pwdEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			pwdEdit.setHint(StringResources.getString(StringKey.tip_paypwd));
			pwdEdit.setHintTextColor(0xff999999);
			pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			
			// Landscape uses a 45 dp input and portrait a 50 dp input, both with 15 dp above and
			// below.
			final Configuration config = ViewUtils.getConfiguration(activity);
			int height, margin;
			if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				height = ViewUtils.dpToPx(activity, 45);
				margin = ViewUtils.dpToPx(activity, 15);
			}
			else
			{
				height = ViewUtils.dpToPx(activity, 50);
				margin = ViewUtils.dpToPx(activity, 15);
			}
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					height);
			params.setMargins(0, margin, 0, margin);
			pwdLayout.addView(pwdEdit, params);
			
			// A new tip container is created before addFindPwdTip, which clears and fills it.
			pwdTipLayout = new RelativeLayout(activity);
			addFindPwdTip(payInfo);
			pwdLayout.addView(pwdTipLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			
			payButton = new TextView(activity);
			payButton.setOnClickListener(new OnSingleClickListener()
			{
				@Override
				public void onSingleClick(View v)
				{
					// 在发送支付时就进行密码非空判断
					String input = pwdEdit.getText().toString().trim();
					// Checks the trimmed input, so a password of only spaces also shows the error
					// tip.
					if (TextUtils.isEmpty(input))
					{
						// The tip position adds pwdEdit's top, which is relative to pwdLayout, to
						// stateContainer's top, giving an offset inside the same content parent.
						showTip(pwdEdit.getTop() + stateContainer.getTop(), stateContainer.getLeft(), 
								StringResources.getString(StringKey.error_pwd_none));
					}
					else
					{
						// The final false marks the account-password path; the mobile pay button
						// passes true.
						payController.clickBuy(payButton, "MOBILE_QCOIN", null, input, null, false);
					}
				}
			});
			// 正常按钮
			payButton.setBackgroundDrawable(DrawableFactory.createStateDrawable(0xfffb6a00, 0xffcccccc, 0xffe15f00,
					ViewUtils.dpToPx(activity, 3)));
			payButton.setGravity(Gravity.CENTER);
			payButton.setTextColor(Color.WHITE);
			payButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
			payButton.setText(StringResources.getString(StringKey.paymode_btn_nor));

			LinearLayout.LayoutParams payButton_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					ViewUtils.dpToPx(activity, 45));
			payButton_params.topMargin = ViewUtils.dpToPx(activity, 25);
			payButton_params.bottomMargin = ViewUtils.dpToPx(activity, 25);
			
			// Side margins for the button are applied in portrait only; in landscape the content
			// already gets 25 dp side margins from updatePayInfoWithConfig.
			if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				payButton_params.leftMargin = ViewUtils.dpToPx(activity, 15);
				payButton_params.rightMargin = ViewUtils.dpToPx(activity, 15);
			}
			pwdLayout.addView(payButton, payButton_params);
			
			// Emptying the container first keeps only one panel inside it, and it detaches a
			// reused panel before it is added again.
			stateContainer.removeAllViews();
			stateContainer.addView(pwdLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		else if (state == STATE_MOBILE)
		{
			
			// Built only on first entry, so the find-password tip keeps the visibility decided
			// from the payInfo present at that time.
			if (mobileLayout == null)
			{
				mobileLayout = new LinearLayout(activity);
				mobileLayout.setOrientation(LinearLayout.VERTICAL);

				mobilePwdView = new MobileKeyBoardEditView(activity);
				mobilePwdView.setOnClickListener(new OnSingleClickListener()
				{
					
					@Override
					public void onSingleClick(View v)
					{
						// The keyboard type comes from ViewUtils here; after rotation,
						// onConfigurationChanged picks type 1 for portrait and 2 for landscape.
						showKeyboard(ViewUtils.getKeyboardType(activity));
					}
				});

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(editWidth,
						ViewUtils.dpToPx(activity, 45));
				params.setMargins(0, editMargin, 0, 0);

				mobileLayout.addView(mobilePwdView, params);
				mobileTipLayout = new RelativeLayout(activity);
				addMobileFindPwdTip(payInfo);
				mobileLayout.addView(mobileTipLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				
				mobilePayButton = new TextView(activity);
				mobilePayButton.setOnClickListener(new OnSingleClickListener()
				{
					@Override
					public void onSingleClick(View v)
					{
						// securePwd is filled only by the keyboard's onCompleted and emptied by
						// resetKeyboard, so a click before input completes shows the check-failure
						// toast.
						if (TextUtils.isEmpty(securePwd))
						{
							ToastUtil.show(activity, StringResources.getString(StringKey.mp_check_fail));
						}
						else
						{
							if (TextUtils.isEmpty(securePwd))
							{
								ToastUtil.show(activity, StringResources.getString(StringKey.mp_check_fail));
							}
							else
							{
								// The final true marks the mobile-password path.
								payController.clickBuy(mobilePayButton, "MOBILE_QCOIN", null, securePwd, null, true);
							}
						}
					}
				});

				payManager.setBackgroundStates(mobilePayButton, -1073741814, -1073741813, -1073741814);
				mobilePayButton.setGravity(Gravity.CENTER);
				mobilePayButton.setTextColor(Color.WHITE);
				mobilePayButton.setTextSize(16);
				mobilePayButton.setText(StringResources.getString(StringKey.paymode_btn_nor));

				LinearLayout.LayoutParams payButton_params = new LinearLayout.LayoutParams(editWidth,
						ViewUtils.dpToPx(activity, 45));
				payButton_params.topMargin = editMargin;
				mobileLayout.addView(mobilePayButton, payButton_params);
			}
			stateContainer.removeAllViews();
			stateContainer.addView(mobileLayout);
			// The 200 ms delay lets the new panel be laid out before the scroll view pages down.
			scrollAfterDelay(200);
		}
		else if (state == STATE_NO_MORE)
		{
			// Built once; the second tip is HTML with an inline font colour around the fixed
			// address text.
			if (noMoreLayout == null)
			{
				noMoreLayout = new LinearLayout(activity);
				noMoreLayout.setOrientation(LinearLayout.VERTICAL);

				TextView tip = new TextView(activity);
				tip.setTextSize(16);
				tip.setTextColor(0xffd90000);
				tip.setText(StringResources.getString(StringKey.tip_nomore));
				noMoreLayout.addView(tip);

				tip = new TextView(activity);
				tip.setTextSize(12);
				tip.setTextColor(0xff888888);
				tip.setText(Html.fromHtml(StringResources.getString(StringKey.tip_nomore2) + "<font color='#333333'>billing.example"
						+ "</font>" + StringResources.getString(StringKey.tip_nomore3)));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(editWidth,
						ViewUtils.dpToPx(activity, 45));
				params.topMargin = editMargin;
				noMoreLayout.addView(tip, params);
			}
			stateContainer.removeAllViews();
			stateContainer.addView(noMoreLayout);
		}
		else if (state == STATE_SET_PWD)
		{
			// The set-password panel is shared by both set-password states; a null tag marks the
			// account variant, so a cached mobile variant (tagged) is rebuilt here.
			if (setPwdLayout == null || setPwdLayout.getTag() != null)
			{
				setPwdLayout = new LinearLayout(activity);
				setPwdLayout.setOrientation(LinearLayout.VERTICAL);

				TextView setPwdBtn = new TextView(activity);
				setPwdBtn.setOnClickListener(new OnSingleClickListener()
				{
					@Override
					public void onSingleClick(View v)
					{
						ViewUtils.startSetPwd(activity, false);
					}
				});

				payManager.setBackgroundStates(setPwdBtn, -1073741814, -1073741813, -1073741814);
				setPwdBtn.setGravity(Gravity.CENTER);
				setPwdBtn.setTextColor(Color.WHITE);
				setPwdBtn.setTextSize(16);
				setPwdBtn.setText(StringResources.getString(StringKey.tip_setpaypwd));

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(editWidth,
						ViewUtils.dpToPx(activity, 45));
				params.topMargin = editMargin;
				setPwdLayout.addView(setPwdBtn, params);

				TextView tip = new TextView(activity);
				tip.setTextSize(12);
				tip.setTextColor(0xff888888);
				tip.setText(StringResources.getString(StringKey.tip_nopaypwd));
				setPwdLayout.addView(tip);
			}
			stateContainer.removeAllViews();
			stateContainer.addView(setPwdLayout);
		}
		else if (state == STATE_SET_MOBILE_PWD)
		{
			// Rebuilt when absent or when the cached panel is the untagged account variant; the
			// Boolean.TRUE tag set below marks it as the mobile one.
			if (setPwdLayout == null || setPwdLayout.getTag() == null)
			{
				setPwdLayout = new LinearLayout(activity);
				setPwdLayout.setOrientation(LinearLayout.VERTICAL);
				setPwdLayout.setTag(Boolean.TRUE);

				TextView setPwdBtn = new TextView(activity);
				setPwdBtn.setOnClickListener(new OnSingleClickListener()
				{
					@Override
					public void onSingleClick(View v)
					{
						// The boolean passed to startSetPwd selects the mobile flow, while the
						// account panel passes false.
						ViewUtils.startSetPwd(activity, true);
					}
				});

				payManager.setBackgroundStates(setPwdBtn, -1073741814, -1073741813, -1073741814);
				setPwdBtn.setGravity(Gravity.CENTER);
				setPwdBtn.setTextColor(Color.WHITE);
				setPwdBtn.setTextSize(16);
				setPwdBtn.setText(StringResources.getString(StringKey.tip_setmobilepwd));

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(editWidth,
						ViewUtils.dpToPx(activity, 45));
				params.topMargin = editMargin;
				setPwdLayout.addView(setPwdBtn, params);

				TextView tip = new TextView(activity);
				tip.setTextSize(12);
				tip.setTextColor(0xff888888);
				tip.setText(StringResources.getString(StringKey.tip_nomobilepwd));
				setPwdLayout.addView(tip);
			}
			stateContainer.removeAllViews();
			stateContainer.addView(setPwdLayout);
		}
	}
	
	/**
	 * Shows the overlay at the given offsets and raises it above its siblings in the content view.
	 */
	public void showTip(int top, int left, String tip)
	{
		loadingView.show(top, left, tip);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.bringToFront();

	}
	
	private RelativeLayout pwdTipLayout;
	
	/**
	 * Rebuilds the right-aligned find-password link in pwdTipLayout, which must already exist.
	 */
	private void addFindPwdTip(PayInfo payInfo)
	{
		pwdTipLayout.removeAllViews();
		TextView tip = new TextView(activity);
		tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		tip.setTextColor(0xff0c67ff);
		tip.setText(StringResources.getString(StringKey.tip_findpassword));
		tip.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

				ViewUtils.gotoFindPwd(activity);
			}
		});

		RelativeLayout.LayoutParams back_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which turns the rule on.
		back_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		
		pwdTipLayout.addView(tip, back_params);
		
		// The link is hidden only when both find-password fields are empty; INVISIBLE still keeps
		// its space in the row.
		if (TextUtils.isEmpty(payInfo.findPwdInfo) && TextUtils.isEmpty(payInfo.findPwdAltInfo))
		{
			tip.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Order matters: the root is resized to the new metrics, the content is rebuilt, the current
	 * panel is replayed into the emptied container, and only then is the keyboard reopened.
	 */
	public void onConfigurationChanged(Configuration config)
	{
		ViewGroup rootViewGroup = payController.getRootViewGroup();
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		rootViewGroup.getLayoutParams().width = dm.widthPixels;
		// The height is the display height minus the status bar, so the root fills the area below
		// it.
		rootViewGroup.getLayoutParams().height = dm.heightPixels - ViewUtils.getStatusBarHeight(activity);
		updatePayInfoWithConfig(payInfo, config);
		showState(state);

		/*
		 * 在横竖屏切换后重新根据所对应的方向开启键盘
		 */
		if (keyboardShown)
		{
			if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
			{
				// showKeyboard rebuilds only when the type differs from keyboardState, so rotating
				// changes 1 to 2 or back and forces a rebuild for the new orientation.
				showKeyboard(1);
			}
			else if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
			{
				showKeyboard(2);
			}
		}
	}
	
	/**
	 * Uses the activity's current configuration for orientation-dependent margins.
	 */
	public void updatePayInfo(PayInfo payInfo)
	{
		updatePayInfoWithConfig(payInfo, ViewUtils.getConfiguration(activity));

	}
	
	/**
	 * On the first call it builds the content structure; on later calls it clears the summary and
	 * the state container and rebuilds the summary, leaving the container empty until showState
	 * refills it.
	 */
	public void updatePayInfoWithConfig(PayInfo payInfo, Configuration config)
	{
		// 首次调用时创建布局
		if (contentLayout == null)
		{

			this.payInfo = payInfo;

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

			RelativeLayout contentView = new RelativeLayout(activity);
			rootLayout.addView(contentView, params);

			contentLayout = new LinearLayout(activity);
			contentLayout.setOrientation(LinearLayout.VERTICAL);
			params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			contentView.addView(contentLayout, params);
			// loadingView is added after contentLayout, so it is drawn on top of it.
			contentView.addView(loadingView);

			stateContainer = new LinearLayout(activity);
		}
		else
		{
			contentLayout.removeAllViews();
			stateContainer.removeAllViews();
		}
		LinearLayout.LayoutParams params;

		params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// Landscape indents both children by 25 dp on each side; portrait has no side margins.
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			params.leftMargin = ViewUtils.dpToPx(activity, 25);
			params.rightMargin = ViewUtils.dpToPx(activity, 25);
		}
		else
		{
			params.leftMargin = 0;
			params.rightMargin = 0;
		}

		contentLayout.addView(createPayInfoView(config), params);

		// The same params object is reused, so the state container gets the same margins as the
		// summary.
		contentLayout.addView(stateContainer, params);

	}
	
	/**
	 * Set from outside; clearPosition, adjustScrollOffset and scrollAfterDelay scroll it.
	 */
	private CustomScrollView scrollView;

	public void setScrollView(CustomScrollView scrollView)
	{
		this.scrollView = scrollView;
	}
	
	public static final int STATE_MOBILE     = 1;
	public static final int STATE_SET_MOBILE_PWD = 3;
	
	/**
	 * 清理滚动位置
	 */
	public void clearPosition()
	{
		// Scrolls back to the top over 500 ms, then clears focus from the mobile input after the
		// same 500 ms; the Handler binds to the calling thread's looper.
		Logger.d(TAG, "enter clear position.");
		ViewUtils.smoothScrollTo(activity, scrollView, 0, 500);
		new Handler().postDelayed(new Runnable()
		{
			
			
			@Override
			public void run()
			{
				mobilePwdView.clearFocus();
			}
		}, 500);
	}
	
	/**
	 * 安全键盘
	 */
	KeyboardView keyboardView;
	private boolean keyboardShown = false;
	String securePwd;
	public static final int STATE_NO_MORE     = 4;
	/**
	 * 键盘状态
	 */
	private int keyboardState = 0;
	/**
	 * 键盘回调
	 */
	private KeyboardView.OnKeyboardLegalActionListener keyboardListener = new KeyboardView.OnKeyboardLegalActionListener()
	{
		// onChanged mirrors the entered length in the input view; onCompleted stores the
		// keyboard's value, clicks the mobile pay button so its empty check and clickBuy run, then
		// scrolls back.
		@Override
		public void onChanged(int length)
		{
			mobilePwdView.setLength(length);
		}
		
		@Override
		public void onCompleted()
		{
			securePwd = keyboardView.getSec();
			mobilePayButton.performClick();
			clearPosition();
		}
		
		@Override
		public void onError(int error_code)
		{
			StringKey resId;
			// Maps codes 200, 400 and 300 to their messages; any other code, including unknown
			// ones, uses the generic message.
			switch (error_code)
			{
			case 200:
				resId = StringKey.illegal_input_repeat;
				break;
			case 400:
				resId = StringKey.illegal_input_loopdown;
				break;
			case 300:
				resId = StringKey.illegal_input_loopup;
				break;
			default:
				resId = StringKey.illegal_input_other;
				break;
			}
			// Uses the application context for the toast.
			ToastUtil.show(activity.getApplicationContext(), StringResources.getString(resId));
		}
	};

	/**
	 * Lazily creates the keyboard view with its listener; a new type detaches and resets the old
	 * keyboard, installs one for that type and attaches it, while the same type only makes a
	 * hidden keyboard visible again.
	 */
	private void showKeyboard(int keyboardType)
	{
		if (keyboardView == null)
		{
			keyboardView = new KeyboardView(activity);
			keyboardView.setPadding(0, 1, 0, 0);
			keyboardView.setOnKeyboardLegalActionListener(keyboardListener);
		}
		if (keyboardState != keyboardType)
		{
			keyboardShown = true;
			keyboardState = keyboardType;
			// resetKeyboard(true) detaches the keyboard view from any parent first, so
			// addKeyboardView can add it without the view already having a parent.
			resetKeyboard(true);
			clearPosition();
			KeyboardInfo info = KeyboardInfo.newStandardInstance(activity, keyboardType);
			Keyboard k = new Keyboard(activity, info);
			keyboardView.setKeyboard(k);
			int real_top_position = addKeyboardView(ViewUtils.dpToPx(activity, 230));
			Logger.d(TAG, "real_top_position is : " + real_top_position);
			adjustPositionForKeyboard(real_top_position);
		}
		else
		{
			keyboardView.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 防止键盘遮挡
	 * 
	 */
	private void adjustPositionForKeyboard(int real_top_position)
	{
		// Uses the input's top on screen plus 10 dp as its lower edge; for example, a top of 1500
		// px, a 10 dp of 30 px and a keyboard top of 1300 px give a scroll of 1530 - 1300 = 230
		// px.
		int[] pos = new int[2];
		mobilePwdView.getLocationOnScreen(pos);

		int bottom = pos[1] + ViewUtils.dpToPx(activity, 10);
		Logger.d(TAG, "mMobilePwdView Bottom : " + bottom);
		/*
		 * 输入框的Bottom没有超过键盘的top
		 */
		if (bottom <= real_top_position)
		{
			Logger.d(TAG, "updatePosition bottom <= keyboardtop");
		}
		else
		{
			adjustScrollOffset(bottom - real_top_position);
		}
	}
	
	/**
	 * 
	 * 键盘显示后视图UI调整
	 */
	private void adjustScrollOffset(int offset)
	{
		// The bottom padding of one screen height minus the status bar gives the scroll view
		// enough content to scroll by offset.
		Logger.d(TAG, "updateSelfParam up is : " + offset);
		int margin = activity.getResources().getDisplayMetrics().heightPixels - ViewUtils.getStatusBarHeight(activity);
		mobileLayout.setPadding(0, 0, 0, margin);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		// The panel is removed and added again with wrap-content, horizontally centred params
		// before scrolling.
		stateContainer.removeView(mobileLayout);
		stateContainer.addView(mobileLayout, params);
		ViewUtils.smoothScrollTo(activity, scrollView, offset, 500);
	}
	
	/**
	 * 添加键盘到页面底部
	 */
	private int addKeyboardView(int size)
	{
		// Places the keyboard at the bottom of the callback's root view group and returns its
		// expected top in screen pixels, such as 1920 - 690 = 1230 for a 690 px keyboard.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.BOTTOM;
		payController.getRootViewGroup().addView(keyboardView, params);
		
		int keyboardHeight = keyboardView.getKeyboard().getHeight();
		return activity.getResources().getDisplayMetrics().heightPixels - keyboardHeight;
	}
	
	/**
	 * 为重绘键盘
	 */
	public void resetKeyboard(boolean disMiss)
	{
		// Clears the input view and, when disMiss is true, detaches the keyboard; the keyboard is
		// reset either way and securePwd is emptied so a pay click needs new input.
		if (mobilePwdView != null)
		{
			mobilePwdView.clear();
		}
		if (keyboardView != null)
		{
			ViewParent parent = keyboardView.getParent();
			if (parent != null && disMiss)
			{
				((ViewGroup) parent).removeView(keyboardView);
			}
			keyboardView.reset();
		}

		securePwd = "";
	}
	
	
	/**
	 * 创建支付信息的view
	 */
	private LinearLayout createPayInfoView(final Configuration config)
	{
		// Stacks the amount row, a portrait-only divider and the login info; landscape ends with a
		// 2 px divider, and portrait gets a left padding and a bordered white background.
		LinearLayout root = new LinearLayout(activity);
		root.setOrientation(LinearLayout.VERTICAL);
		// AmountPay
		LinearLayout radioLayout = new LinearLayout(activity);
		radioLayout.setOrientation(LinearLayout.HORIZONTAL);

		TextView amountPayTxt = new TextView(activity);
		amountPayTxt.setTextColor(0xff333333);
		amountPayTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		amountPayTxt.setText(StringResources.getString(StringKey.pay_amount));
		radioLayout.addView(amountPayTxt);

		TextView amountNumTxt = new TextView(activity);
		amountNumTxt.setSingleLine();
		amountNumTxt.setTextColor(0xfffb6a00);
		amountNumTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		// payInfo must be set before this runs, because its fields are read directly.
		amountNumTxt.setText(payInfo.payAmount);
		radioLayout.addView(amountNumTxt);

		TextView amountunitTxt = new TextView(activity);
		amountunitTxt.setTextColor(0xff666666);
		amountunitTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		amountunitTxt.setText(StringResources.getString(StringKey.tip_yuan));
		radioLayout.addView(amountunitTxt);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			params.topMargin = ViewUtils.dpToPx(activity, 10);
		}
		else
		{
			params.topMargin = ViewUtils.dpToPx(activity, 15);
		}
		root.addView(radioLayout, params);
		// 横屏显示不需要分割线
		if (config.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			ImageView divider;
			divider = new ImageView(activity);
			divider.setBackgroundColor(0xffdddddd);
			params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					1);
			params.topMargin = ViewUtils.dpToPx(activity, 15);
			params.bottomMargin = ViewUtils.dpToPx(activity, 15);
			root.addView(divider, params);
		}

		root.addView(createLoginInfoView(config), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		// padding
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			root.setPadding(0, 0, 0, 0);
			ImageView divider;
			divider = new ImageView(activity);
			divider.setBackgroundColor(0xffcccccc);
			params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					2);
			root.addView(divider, params);
		}
		else
		{
			root.setPadding(ViewUtils.dpToPx(activity, 15), 0, 0, 0);
			root.setBackgroundDrawable(DrawableFactory.createSolidDrawable(Color.WHITE, 0, 0xffdddddd, 1));
		}
		return root;
	}
	
	/**
	 *  用户名+余币
	 */
	public LinearLayout createLoginInfoView(Configuration config)
	{
		// Landscape puts the name and balance lines side by side with 50 dp between them; portrait
		// stacks them 15 dp apart, and both end with a 15 dp bottom margin.
		LinearLayout view = new LinearLayout(activity);
		LinearLayout line1 = new LinearLayout(activity);
		line1.setOrientation(LinearLayout.HORIZONTAL);
		TextView tip = new TextView(activity);
		tip.setTextColor(0xff333333);
		tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		tip.setText(StringResources.getString(StringKey.tip_logname));
		line1.addView(tip);
		TextView content = new TextView(activity);
		content.setTextColor(0xff666666);
		content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		content.setText(payInfo.loginName);
		line1.addView(content);

		LinearLayout line2 = new LinearLayout(activity);
		line2.setOrientation(LinearLayout.HORIZONTAL);
		tip = new TextView(activity);
		tip.setTextColor(0xff333333);
		tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		tip.setText(StringResources.getString(StringKey.tip_qcoin_amount));
		line2.addView(tip);
		content = new TextView(activity);
		content.setTextColor(0xff666666);
		content.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		// The count is concatenated with the unit string, so a null count appears as the text
		// "null".
		content.setText(payInfo.qcoinCount + StringResources.getString(StringKey.tip_ge));
		line2.addView(content);

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			view.setOrientation(LinearLayout.HORIZONTAL);
			params.leftMargin = ViewUtils.dpToPx(activity, 50);
		}
		else
		{
			view.setOrientation(LinearLayout.VERTICAL);
			params.topMargin = ViewUtils.dpToPx(activity, 15);
		}
		params.bottomMargin = ViewUtils.dpToPx(activity, 15);
		view.addView(line1);
		view.addView(line2, params);
		return view;
	}
	
	
	/**
	 * 隐藏提示
	 */
	public void hideTip()
	{
		// INVISIBLE hides the overlay but keeps its place in the layout.
		loadingView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * 延迟滚动
	 */
	public void scrollAfterDelay(final int time)
	{
		// Sleeps on a background thread and then pages down on the UI thread; an interrupt only
		// ends the wait early, and the instanceof check skips the scroll while scrollView is null.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					Thread.sleep(time);
				}
				catch (InterruptedException e)
				{
				}
				((Activity) activity).runOnUiThread(new Runnable()
				{
					
					@Override
					public void run()
					{
						Logger.d(TAG, "Scroll Activity Log BottomScrollToHide");
						if (scrollView instanceof ScrollView)
						{
							final CustomScrollView tmp = (CustomScrollView) scrollView;
							tmp.pageScroll(ScrollView.FOCUS_DOWN);
						}
					}
				});
			}
		}).start();
	}
	
	/**
	 * Only replaces the field; views already built keep the old values until they are rebuilt.
	 */
	public void setPayInfo(PayInfo info)
	{
		payInfo = info;
	}

	private RelativeLayout mobileTipLayout;
	
	/**
	 * Like addFindPwdTip but for the mobile link, which is hidden when any one of the three mobile
	 * fields is empty.
	 */
	private void addMobileFindPwdTip(PayInfo payInfo)
	{
		mobileTipLayout.removeAllViews();
		TextView tip = new TextView(activity);
		tip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		tip.setTextColor(0xff0c67ff);
		tip.setText(StringResources.getString(StringKey.tip_findpassword));
		tip.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ViewUtils.gotoFindMobilePwd(activity);
			}
		});
		RelativeLayout.LayoutParams back_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		back_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
		mobileTipLayout.addView(tip, back_params);

		if (TextUtils.isEmpty(payInfo.mobileFindPwdInfo) || TextUtils.isEmpty(payInfo.mobileFindPwdAltInfo)
				|| TextUtils.isEmpty(payInfo.mobileFindPwdExtraInfo))
		{
			tip.setVisibility(View.INVISIBLE);
		}
	}
	
	
	/**
	 * Based on the view's visibility rather than keyboardShown, so after hideKeyboard this returns
	 * false.
	 */
	public boolean isKeyboardShown()
	{
		return keyboardView != null && keyboardView.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * GONE keeps the keyboard attached, so a later showKeyboard with the same type only makes it
	 * visible again.
	 */
	public void hideKeyboard()
	{
		if (keyboardView != null)
		{
			keyboardView.setVisibility(View.GONE);
		}
	}
}
