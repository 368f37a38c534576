/*
 * Runs the plugin's login screen inside a host activity. run() picks one of three paths: the
 * CoolCloudManager login, an OfflineLoginPlugin, or the online flow, which sets up LoginLogic and
 * the activity control. initViews builds a full-screen root that holds a guardianship tip button
 * at the bottom and a centred content column; each dialog is created on first use and added to
 * that column, most of them inside a ScrollView. show() works as a state machine keyed by integer
 * modes: it opens one dialog, makes it current, hides the rest, sets the guardianship button's
 * visibility and records the mode. The online path of run must finish before initViews and
 * showPage, because those read activity, appKey, intent, themeHelper and loginLogic set there.
 */
package com.qihoo.gamecenter.sdk.login.plugin.flow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.LayerHandler;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.common.web.WebViewUtil;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;
import com.qihoo.gamecenter.sdk.login.plugin.component.ResizeRelativeLayout;
import com.qihoo.gamecenter.sdk.login.plugin.coolcloud.CoolCloudManager;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeHelper;
import com.qihoo.gamecenter.sdk.login.plugin.login.AppStoreMinVerUpdater;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.AutoLoginProgress;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.DialogListener;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.DialogView;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.FindPasswordInputDlg;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LayoutId;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginInputDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.LoginView;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ManualLoginProgress;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.OneKeyLoginDlg;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.RandomAccountInputDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.RegWaitSmsCodeDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.ResetPwdWithoutSmsCode;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.SetPasswordDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.UseOtherPhoneNumRegDialog;
import com.qihoo.gamecenter.sdk.login.plugin.login.view.WhiteDialogViewWithShade;
import com.qihoo.gamecenter.sdk.login.plugin.sms.LoginLogic;
import com.qihoo.gamecenter.sdk.login.plugin.sms.Completion;
import com.qihoo.gamecenter.sdk.login.plugin.util.ClientInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.DimenConst;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.LoginHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.PreferenceStore;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class LoginLayer implements LayerHandler, Completion, LoginView {
	
	/**
	 * Read from the "screen_orientation" extra, default true. When true, the guardianship tip gets
	 * no bottom margin and LoginLogic's guide is enabled.
	 */
	private boolean screenOrientation;
	/**
	 * Full-screen parent of the guardianship tip, the content column, the progress overlays, the
	 * confirm dialog and the web view.
	 */
	ResizeRelativeLayout rootLayout;
	private LinearLayout contentLayout;
	
	/**
	 * Package-visible so the listener classes can query and notify the login input.
	 */
	LoginInputDialog loginInputDialog;
	private AutoLoginProgress autoLoginProgress;
	private FindPasswordDialog findPasswordDialog;
	private SetPasswordDialog setPasswordDialog;
	private UseOtherPhoneNumRegDialog useOtherPhoneNumRegDialog;
	private RegWaitSmsCodeDialog regWaitSmsCodeDialog;
	private FindPasswordInputDlg findPasswordInputDlg;
	private ResetPwdWithoutSmsCode resetPwdWithoutSmsCode;
	private OneKeyLoginDlg oneKeyLoginDlg; //一键登录
	RandomAccountInputDialog randomAccountInputDialog;
	ManualLoginProgress manualLoginProgress;
	private LinearLayout guardianshipLayout;
	private Button guardianshipButton;
	private ThemeHelper themeHelper;
	
	
    Activity activity;
    private String appKey;
    Intent intent;
    /**
     * Created by the first showConfirmDialog and reused for every later confirmation.
     */
    WhiteDialogViewWithShade whiteDialog = null;
    LoginLogic loginLogic;
    /**
     * Set in run; connectAccountService logs the milliseconds elapsed since then.
     */
    long startTime;
    
    /**
     * Last mode given to show. Starts at 0. Mode-2 redirects return before it is updated.
     */
    private int state = 0;
	/**
	 * Target of hideCurrentDialog and showCurrentDialog. It is null after mode 0 and unchanged for
	 * modes show has no case for.
	 */
	private DialogView currentDialog = null;
    
    /**
     * Also hides the shared manual-login progress on every call, so any switch in show leaves that
     * overlay hidden.
     */
    private void hideDialog(DialogView dlg) {
		if (dlg != null) {
			dlg.hide();
		}
		if (manualLoginProgress != null) {
			manualLoginProgress.hide();
		}
		
	}
	
    /**
     * The registered callback later receives the connection result and calls show(2, redirect) to
     * pick the login UI.
     */
    final void connectAccountService() {
    	loginLogic.setLoginCallback(new AccountConnectCallback(this));
    	Logger.debug("LoginLayer", "end tryToConnectAccountService COST=" + (System.currentTimeMillis() - startTime));
    }
    
    private void closeSdkConnector() {
    	loginLogic.closeSdkConnector();
    }
    
    //------------------------------------------------
    final void initViews() {
    	createRootLayout();
    	ensureManualLoginProgress();
    	activity.getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE | LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    	switchState(0, null);
    }
    
    private void createRootLayout() {
        rootLayout = new ResizeRelativeLayout(activity);
        // The id comes from the enum ordinal; createGuardianshipTip refers to the same id in its
        // BELOW rule.
        rootLayout.setId(LayoutId.MAIN_LAYOUT_ID.ordinal());
        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
        		LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rootLayout.setLayoutParams(rlp1);
        
        // The tip is added before the content column, so the column draws over it until show()
        // calls bringToFront.
        createGuardianshipTip();
        
        RelativeLayout.LayoutParams rlp0 = new RelativeLayout.LayoutParams(
        		LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rlp0.addRule(RelativeLayout.CENTER_IN_PARENT);
        
        contentLayout = new LinearLayout(activity);
        contentLayout.setLayoutParams(rlp0);
        
        rootLayout.addView(contentLayout);
        // setContentView must come after requestWindowFeature, which run has already called.
        activity.setContentView(rootLayout);
    }
    
    /**
     * Created only once. The later switches only open or hide it.
     */
    private void ensureLoginInputDialog() {
        if (loginInputDialog == null) {
        	loginInputDialog = new LoginInputDialog(activity, appKey, intent, this);
        	loginInputDialog.setMainLayoutParent(rootLayout);
        	// All dialogs share the single ManualLoginProgress, so ensureManualLoginProgress must
        	// run first, which initViews does.
        	loginInputDialog.setManualLoginProgress(manualLoginProgress);
			ScrollView sv = new ScrollView(activity);
			sv.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			sv.addView(loginInputDialog);
			// Lets the dialog react to drags that scroll its container.
			sv.setOnTouchListener(new InputTouchListener(this));
        	contentLayout.addView(sv);
        }
    }

    
    /**
     * Starts hidden and sits in the root rather than the content column, so when shown it covers
     * the centred dialogs.
     */
    private void ensureManualLoginProgress() {
    	if (manualLoginProgress == null) {
        	manualLoginProgress = new ManualLoginProgress(activity, this.appKey);
        	manualLoginProgress.hide();
        	rootLayout.addView(manualLoginProgress);
    	}
    }
    
	/**
	 * Added to the root, not the content column, and not wrapped in a ScrollView.
	 */
	private void ensureAutoLoginProgress() {
    	if (autoLoginProgress == null) {
    		autoLoginProgress = new AutoLoginProgress(activity, intent, appKey, this);
    		rootLayout.addView(autoLoginProgress);
    	}
    }
    
    /**
     * Unlike most dialogs, this one gets no ScrollView and no manual-progress reference.
     */
    private void ensureFindPasswordDialog() {
		if (findPasswordDialog == null) {
			findPasswordDialog = new FindPasswordDialog(activity, this.appKey, intent, this);
			contentLayout.addView(findPasswordDialog);
		}

	}
    
    private void ensureSetPasswordDialog() {
		if (setPasswordDialog == null) {
			setPasswordDialog = new SetPasswordDialog(activity, this.appKey, intent, this);
			setPasswordDialog.setManualLoginProgress(manualLoginProgress);
			ScrollView sv = new ScrollView(activity);
			sv.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			sv.addView(setPasswordDialog);
			contentLayout.addView(sv);
		}

	}
    
    private void ensureUseOtherPhoneNumRegDialog() {
		if (useOtherPhoneNumRegDialog == null) {
			useOtherPhoneNumRegDialog = new UseOtherPhoneNumRegDialog(activity, this.appKey, intent, this);
			useOtherPhoneNumRegDialog.setManualLoginProgress(manualLoginProgress);
			ScrollView sv = new ScrollView(activity);
			sv.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			sv.addView(useOtherPhoneNumRegDialog);
			contentLayout.addView(sv);
		}

	}
    
    /**
     * Not wrapped in a ScrollView, unlike the password and registration input dialogs.
     */
    private void ensureRegWaitSmsCodeDialog() {
		if (regWaitSmsCodeDialog == null) {
			regWaitSmsCodeDialog = new RegWaitSmsCodeDialog(activity, this.appKey, intent, this);
			regWaitSmsCodeDialog.setManualLoginProgress(manualLoginProgress);
			contentLayout.addView(regWaitSmsCodeDialog);
		}

	}
    
    private void ensureFindPasswordInputDlg() {
		if (findPasswordInputDlg == null) {
			findPasswordInputDlg = new FindPasswordInputDlg(activity, this.appKey, intent, this);
			findPasswordInputDlg.setManualLoginProgress(manualLoginProgress);
			ScrollView sv = new ScrollView(activity);
			sv.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			sv.addView(findPasswordInputDlg);
			contentLayout.addView(sv);
		}
	}
    
    private void ensureResetPwdWithoutSmsCodeDialog() {
		if (resetPwdWithoutSmsCode == null) {
			resetPwdWithoutSmsCode = new ResetPwdWithoutSmsCode(activity, this.appKey, intent, this);
			resetPwdWithoutSmsCode.setManualLoginProgress(manualLoginProgress);
			ScrollView sv = new ScrollView(activity);
			sv.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			sv.addView(resetPwdWithoutSmsCode);
			contentLayout.addView(sv);
		}
	}
    //一键登录
    private void ensureOneKeyLoginDlg() {
    	if (oneKeyLoginDlg == null) {
    		oneKeyLoginDlg = new OneKeyLoginDlg(activity, appKey, intent, this);
    		oneKeyLoginDlg.setManualLoginProgress(manualLoginProgress);
    		contentLayout.addView(oneKeyLoginDlg);
		}
	}
    
    /**
     * Its constructor takes no appKey, unlike the other dialogs.
     */
    private void ensureRandomAccountInputDialog() {
    	if (randomAccountInputDialog == null) {
    		randomAccountInputDialog = new RandomAccountInputDialog(activity, intent, this);
    		randomAccountInputDialog.setManualLoginProgress(manualLoginProgress);
			ScrollView sv = new ScrollView(activity);
			sv.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			sv.addView(randomAccountInputDialog);
    		contentLayout.addView(sv);
		}
		
	}
    
//-------------------(游戏监护提示代码)begin------------------------	
    private void createGuardianshipTip() {
    	guardianshipLayout = new LinearLayout(activity);
    	
    	RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
    			LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    	rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    	rlp.addRule(RelativeLayout.BELOW, LayoutId.MAIN_LAYOUT_ID.ordinal());
    	guardianshipLayout.setGravity(Gravity.CENTER_HORIZONTAL);
    	// When true, the strip sits flush with the bottom; otherwise it gets a 7dp bottom margin
    	// converted by SdkInfo.dip2px.
    	if (screenOrientation) {
			rlp.setMargins(0, 0, 0, 0);
		} else {
	    	rlp.setMargins(0, 0, 0, SdkInfo.dip2px(activity, 7.0F));
		}
    	guardianshipLayout.setLayoutParams(rlp);
    	
    	guardianshipButton = new Button(activity);
		guardianshipButton.setText(LoginTexts.getMessage(TextKey.login_parent_guardianship_tip));
		guardianshipButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenConst.TIP_TEXT_SIZE);
		// Padding is 5dp top and bottom and 10dp left and right.
		int pv = SdkInfo.dip2px(activity, 5.0F);
		int ph = SdkInfo.dip2px(activity, 10.0F);
		guardianshipButton.setPadding(ph, pv, ph, pv);
		guardianshipButton.setTextColor(0xffb2ae8d);
		// Taps open the guardianship page through loadWebView, subject to the login checks in
		// GuardianshipClickListener.
		guardianshipButton.setOnClickListener(new GuardianshipClickListener(this));
		themeHelper.applyButtonTheme(guardianshipButton,
				-1073741799, 
				-1073741798, 
				-1073741798);
    	guardianshipLayout.addView(guardianshipButton);
    	rootLayout.addView(guardianshipLayout);
    }

	/**
	 * Does nothing but log when the network check fails. Each successful call creates a new
	 * WebView, adds it to the root over the existing views and replaces the webView and
	 * floatingView fields.
	 */
	@SuppressLint("NewApi")
	final void loadWebView() {
		boolean netAviable = SdkInfo.checkNetwork(activity, LoginTexts.getMessage(TextKey.network_not_connected), this.appKey);
		
		if (netAviable) {
			webView = new WebView(activity);
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			webView.setVerticalScrollBarEnabled(false);
			
			// removeJavascriptInterface exists only from API 11, which is why it is guarded and
			// why the NewApi lint warning is suppressed.
			if (Build.VERSION.SDK_INT >= 11) {
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
		    }
			webView.setOnLongClickListener(new WebViewLongClickListener(this));
			// The page address is read from the host app's manifest meta-data
			// "qihoo_guardianship_url".
			WebViewUtil.loadUrl(webView, AppInfo.getMetaData(activity, "qihoo_guardianship_url"));
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				 LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			lp1.weight = 1;
			rootLayout.addView(webView, lp1);
			floatingView = new PopupWindow(activity);
		} else {
			Logger.debug("LoginLayer", "net work inavailable return");
		}
	}
	
//-------------------(游戏监护提示代码)end--------------------------
	
	
	WebView webView;
	PopupWindow floatingView;

	/** Starts the login flow: connecting to the account service (state 1), then the login input. */
	final void showPage() {
		switchState(1, null);
		// show has no case for mode 1, so switchState(1) only records state 1 and leaves the views
		// as they are. The connection callback then moves to the login input.
		connectAccountService();
	}

	final void clearPending() {
		loginLogic.resetLoginState();
	}

	/**
	 * Clears the static LoginLogic listener and also closes the SDK connector.
	 */
	final void cancelTask() {
		LoginLogic.setCurrentListener(null);
		closeSdkConnector();
	}

	/**
	 * Only clears the static listener and leaves the connector open.
	 */
	final void notifyCancel(Activity activity) {
		LoginLogic.setCurrentListener(null);
	}

	/**
	 * run() registers this layer as LoginLogic's completion, so a finished request hides the
	 * manual-login progress.
	 */
	@Override
	public void onComplete() {
		if (manualLoginProgress != null) {
			manualLoginProgress.hide();
		}
	}
//-------------------(LoginView接口方法)begin--------------------------
	@Override
	public void reset() {
		switchState(0, null);
	}
	
	@Override
	public void switchState(int mode, Map arg) {
		show(mode, -1, arg);
	}
	
	/**
	 * Modes map to views as follows: 0 hides all, 2 login input, 3 find password, 4 auto-login
	 * progress, 5 set password, 7 other-phone registration, 8 wait for SMS code, 9 find-password
	 * input, 11 reset without SMS code, 12 one-key login, 15 random account. Any other mode only
	 * updates state. Each case opens its target before hiding the others, and every hideDialog
	 * call also hides the manual progress.
	 */
	public void show(int mode, int redirect, Map arg) {
		switch (mode) {
		case 0:
			currentDialog = null;
			hideDialog(loginInputDialog);
			hideDialog(autoLoginProgress);
			hideDialog(findPasswordDialog);
			hideDialog(setPasswordDialog);
			hideDialog(useOtherPhoneNumRegDialog);
			hideDialog(regWaitSmsCodeDialog);
			hideDialog(findPasswordInputDlg);
			hideDialog(resetPwdWithoutSmsCode);
			hideDialog(oneKeyLoginDlg);
			hideDialog(randomAccountInputDialog);
			// guardianshipButton is created by initViews, so show must not run before it.
			guardianshipButton.setVisibility(View.GONE);
			break;

		case 2:
			ensureLoginInputDialog();
			// redirects only forward to the login input, the state stays unchanged
			if (redirect == 1) {
				loginInputDialog.showLoginUi((LinkedList)null);
				return;
			} else if (redirect == 2) {
				loginInputDialog.showMainLogin();
				return;
			} else {
				hideDialog(findPasswordDialog);
				hideDialog(autoLoginProgress);
				hideDialog(setPasswordDialog);
				hideDialog(useOtherPhoneNumRegDialog);
				hideDialog(regWaitSmsCodeDialog);
				hideDialog(findPasswordInputDlg);
				hideDialog(resetPwdWithoutSmsCode);
				hideDialog(oneKeyLoginDlg);
				hideDialog(randomAccountInputDialog);
				// With no redirect, all other dialogs are hidden, the input is opened with arg and
				// the tip is raised above the content column.
				currentDialog = loginInputDialog;
				loginInputDialog.open(arg);
				guardianshipButton.setVisibility(View.VISIBLE);
				guardianshipLayout.bringToFront();
			}
			break;

		case 3:
			ensureFindPasswordDialog();
			currentDialog = findPasswordDialog;
			findPasswordDialog.present();
			hideDialog(loginInputDialog);
			hideDialog(autoLoginProgress);
			hideDialog(setPasswordDialog);
			hideDialog(useOtherPhoneNumRegDialog);
			hideDialog(regWaitSmsCodeDialog);
			hideDialog(findPasswordInputDlg);
			hideDialog(resetPwdWithoutSmsCode);
			hideDialog(oneKeyLoginDlg);
			hideDialog(randomAccountInputDialog);
			guardianshipButton.setVisibility(View.GONE);
			break;

		case 4:
			ensureAutoLoginProgress();
			// The login input must exist because the default argument reads its user name.
			ensureLoginInputDialog();
			// When no argument is given, a map is built from the input. For example,
			// switchState(4, null) opens the progress with {"login_progress_username": current
			// input user name}.
			if (arg == null) {
				arg = new HashMap();
				arg.put("login_progress_username", loginInputDialog.getUserName());
			}
			currentDialog = autoLoginProgress;
			autoLoginProgress.open(arg);
			hideDialog(loginInputDialog);
			hideDialog(findPasswordDialog);
			hideDialog(setPasswordDialog);
			hideDialog(useOtherPhoneNumRegDialog);
			hideDialog(regWaitSmsCodeDialog);
			hideDialog(findPasswordInputDlg);
			hideDialog(resetPwdWithoutSmsCode);
			hideDialog(oneKeyLoginDlg);
			hideDialog(randomAccountInputDialog);
			guardianshipButton.setVisibility(View.VISIBLE);
			// The tip was added to the root before the content column, so without bringToFront it
			// could be hidden behind the dialogs.
			guardianshipLayout.bringToFront();
			break;
		case 5:
			ensureSetPasswordDialog();
			currentDialog = setPasswordDialog;
			setPasswordDialog.open(arg);
			hideDialog(loginInputDialog);
			hideDialog(autoLoginProgress);
			hideDialog(findPasswordDialog);
			hideDialog(useOtherPhoneNumRegDialog);
			hideDialog(regWaitSmsCodeDialog);
			hideDialog(findPasswordInputDlg);
			hideDialog(resetPwdWithoutSmsCode);
			hideDialog(oneKeyLoginDlg);
			hideDialog(randomAccountInputDialog);
			guardianshipButton.setVisibility(View.GONE);
			break;
			
		case 7:
			ensureUseOtherPhoneNumRegDialog();
			currentDialog = useOtherPhoneNumRegDialog;
			useOtherPhoneNumRegDialog.open(arg);
			hideDialog(loginInputDialog);
			hideDialog(autoLoginProgress);
			hideDialog(findPasswordDialog);
			hideDialog(setPasswordDialog);
			hideDialog(regWaitSmsCodeDialog);
			hideDialog(findPasswordInputDlg);
			hideDialog(resetPwdWithoutSmsCode);
			hideDialog(oneKeyLoginDlg);
			hideDialog(randomAccountInputDialog);
			guardianshipButton.setVisibility(View.GONE);
			break;

		case 8:
			ensureRegWaitSmsCodeDialog();
			currentDialog = regWaitSmsCodeDialog;
			regWaitSmsCodeDialog.open(arg);
			hideDialog(loginInputDialog);
			hideDialog(autoLoginProgress);
			hideDialog(findPasswordDialog);
			hideDialog(setPasswordDialog);
			hideDialog(useOtherPhoneNumRegDialog);
			hideDialog(findPasswordInputDlg);
			hideDialog(resetPwdWithoutSmsCode);
			hideDialog(oneKeyLoginDlg);
			hideDialog(randomAccountInputDialog);
			guardianshipButton.setVisibility(View.GONE);
			break;

		case 9:
			ensureFindPasswordInputDlg();
			currentDialog = findPasswordInputDlg;
			findPasswordInputDlg.open(arg);
			hideDialog(loginInputDialog);
			hideDialog(autoLoginProgress);
			hideDialog(findPasswordDialog);
			hideDialog(setPasswordDialog);
			hideDialog(useOtherPhoneNumRegDialog);
			hideDialog(regWaitSmsCodeDialog);
			hideDialog(resetPwdWithoutSmsCode);
			hideDialog(oneKeyLoginDlg);
			hideDialog(randomAccountInputDialog);
			guardianshipButton.setVisibility(View.GONE);
			break;

		case 11:
			ensureResetPwdWithoutSmsCodeDialog();
			currentDialog = resetPwdWithoutSmsCode;
			resetPwdWithoutSmsCode.open(arg);
			hideDialog(loginInputDialog);
			hideDialog(autoLoginProgress);
			hideDialog(findPasswordDialog);
			hideDialog(setPasswordDialog);
			hideDialog(useOtherPhoneNumRegDialog);
			hideDialog(regWaitSmsCodeDialog);
			hideDialog(findPasswordInputDlg);
			hideDialog(oneKeyLoginDlg);
			hideDialog(randomAccountInputDialog);
			guardianshipButton.setVisibility(View.GONE);
			break;
		case 12:
			ensureOneKeyLoginDlg();
			currentDialog = oneKeyLoginDlg;
			// This mode opens its dialog with null and ignores arg; mode 15 does the same.
			oneKeyLoginDlg.open(null);
			hideDialog(loginInputDialog);
			hideDialog(autoLoginProgress);
			hideDialog(findPasswordDialog);
			hideDialog(setPasswordDialog);
			hideDialog(useOtherPhoneNumRegDialog);
			hideDialog(regWaitSmsCodeDialog);
			hideDialog(findPasswordInputDlg);
			hideDialog(resetPwdWithoutSmsCode);
			hideDialog(randomAccountInputDialog);
			guardianshipButton.setVisibility(View.GONE);
			break;
			
		case 15:
			ensureRandomAccountInputDialog();
			currentDialog = randomAccountInputDialog;
			randomAccountInputDialog.open(null);
			hideDialog(loginInputDialog);
			hideDialog(autoLoginProgress);
			hideDialog(findPasswordDialog);
			hideDialog(setPasswordDialog);
			hideDialog(useOtherPhoneNumRegDialog);
			hideDialog(regWaitSmsCodeDialog);
			hideDialog(findPasswordInputDlg);
			hideDialog(resetPwdWithoutSmsCode);
			hideDialog(oneKeyLoginDlg);
			guardianshipButton.setVisibility(View.GONE);
			break;

		default:
			break;
		}
		
		// Reached by every mode except the mode-2 redirects, including modes with no case.
		state = mode;
	}
	
	public void onActivity(Activity activity, String appKey) {
		
	}
	
	public void onActivity(Activity activity) {
		
	}
	
	/**
	 * The shaded dialog fills the root. Each call overwrites its title, button texts and listener,
	 * so only the latest listener receives the answer.
	 */
	@Override
	public void showConfirmDialog(String title, String leftText, String rightText, DialogListener listener) {
		if (whiteDialog == null) {
			whiteDialog = new WhiteDialogViewWithShade(activity);
			// Added to the root after the existing children, so it lies above them.
			rootLayout.addView(whiteDialog, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		whiteDialog.getDialog().setText(title);
		whiteDialog.getDialog().setLeftButtonText(leftText);
		whiteDialog.getDialog().setRightButtonText(rightText);
		whiteDialog.getDialog().setListener(listener);
		whiteDialog.setVisibility(View.VISIBLE);
	}

	@Override
	public int getState() {
		return state;
	}
	
	@Override
	public void hideCurrentDialog() {
		if (currentDialog != null) {
			currentDialog.hide();
		}
	}
	
	@Override
	public LoginLogic getLoginLogic() {
		return loginLogic;
	}
	
	@Override
	public void hideConfirmDialog() {
		if (whiteDialog != null) {
			whiteDialog.setVisibility(View.GONE);
		}
	}
	
	
//-------------------(LoginView接口方法)end--------------------------
	
	public void showCurrentDialog() {
		if (currentDialog != null)
			currentDialog.show();
	}
	
	/**
	 * Does nothing if the login input has never been created.
	 */
	public void refreshLoginInput() {
		if (loginInputDialog != null) {
			loginInputDialog.refresh();
		}
	}

	@Override
	public void run(ActivityControl activityControl, Intent inputIntent) {
		Logger.debug("LoginLayer", "run() called");
		LoginHelper.setPluginFlag(true);
		
		// 酷云登录是否开启
		boolean coolCloudLogin = CoolCloudManager.getInstance().isEnabled();
		Logger.debug("LoginLayer", "coolcloud login enable: ", coolCloudLogin);
		if (coolCloudLogin) {

			String callFrom = inputIntent.getStringExtra("call_from");
			// The manager is initialised on every call except those whose "call_from" extra is
			// "login_ui".
			if (!"login_ui".equals(callFrom)) {
				CoolCloudManager.getInstance().init((Context) activityControl);
				
			}
			
			boolean needUseCoolCloudLogin = true;
			// A missing "function_code" reads as 0. A code equal to the manager's own falls
			// through to the standard flow. Any other code goes to the manager's login, except 258
			// when the PreferenceStore last-login check returns true.
			int funcCode = inputIntent.getIntExtra("function_code", 0);
			Logger.debug("LoginLayer", " func code: ", funcCode);
			if (funcCode != CoolCloudManager.getInstance().getFuncCode()) {
				if (258 == funcCode && PreferenceStore.isLastLogin360Account((Context) activityControl, false)) {
					needUseCoolCloudLogin = false;
				}

				if (needUseCoolCloudLogin) {
					Logger.debug("LoginLayer", "use CoolCloudLogin");
					CoolCloudManager.getInstance().login(activityControl, inputIntent);
					return;
				}

			}
		}
		
		String responseType = "token";
		inputIntent.putExtra("response_type", responseType);
		boolean secureMode = inputIntent.getBooleanExtra("support_offline", false);
		// The value passed is true unless "support_offline" is set and no network is connected.
		// For example, support_offline=true with no connection passes false.
		LoginHelper.setSecureMode(!secureMode || SdkInfo.isNetworkConnected((Activity) activityControl));
		// If LoginHelper then reports not online, the offline plugin handles the request and none
		// of this layer's fields are set.
		if (!LoginHelper.isOnline()) {
			OfflineLoginPlugin offlinePlugin = new OfflineLoginPlugin();
			offlinePlugin.run(activityControl, inputIntent);
			return;
		}
		LoginHelper.setHttpsEnabled(true);
		
		this.startTime = System.currentTimeMillis();
		
		this.intent = inputIntent;
		this.appKey = ClientInfo.getAppKey(intent);
		// The casts require the ActivityControl to be an Activity; otherwise they throw
		// ClassCastException.
		this.activity = (Activity) activityControl;
		themeHelper = ThemeHelper.getInstance((Activity)activityControl);
		
		AppStoreMinVerUpdater anAppStoreMinVerUpdater = AppStoreMinVerUpdater.getInstance((Activity)activityControl);
		anAppStoreMinVerUpdater.checkAndUpdate();
		
		Logger.debug("LoginLayer", "");
		
		screenOrientation = this.intent.getBooleanExtra("screen_orientation", true);
		SdkInfo.setOrientation(screenOrientation, activity);
		// 去掉系统标题栏
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Logger.debug("LoginLayer", "");
		
		loginLogic = new LoginLogic(activity, intent);
		// The guide follows the orientation flag, the main login starts disabled and completions
		// come back through onComplete.
		loginLogic.setGuideEnabled(screenOrientation);
		loginLogic.setMainLoginEnabled(false);
		loginLogic.setCompletion(this);
		Logger.debug("LoginLayer", "");
		
		try {
			((ActivityControllable) activityControl).setActivityControl(new LoginLayerControl(this, activityControl));
		} catch (Exception localException) {
			Logger.error("LoginLayer", "set control in run error!", localException);
		}
		
		Logger.debug("LoginLayer", "");
		String text = LoginTexts.getMessage(TextKey.network_not_connected);
		
		SdkInfo.checkNetwork(activity, text, this.appKey);
		Logger.debug("LoginLayer", "");
	}

}
