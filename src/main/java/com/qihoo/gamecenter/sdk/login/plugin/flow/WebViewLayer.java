/*
 * Shows a page or inline HTML inside the host activity, under a title bar with a back control,
 * with an error panel and a progress overlay stacked over the WebView. run() stores the activity
 * and intent, sets orientation and installs a WebViewLayerControl; that control later calls
 * buildLayout() and then loadFromIntent(), so the view fields stay null until buildLayout has run.
 * The URL extra is either rendered as HTML text or, when the load-as-data flag is false, loaded as
 * an address after cookie sync; only that second path sets currentUrl, which the refresh link
 * reuses. The WebViewClient shows the overlay on page start, hides it on finish, and swaps in the
 * error panel on load errors.
 */
package com.qihoo.gamecenter.sdk.login.plugin.flow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.LayerHandler;
import com.qihoo.gamecenter.sdk.common.messages.StringTable;
import com.qihoo.gamecenter.sdk.common.messages.StringTable.MessageId;
import com.qihoo.gamecenter.sdk.common.view.ProgressView;
import com.zentero.framework.webview.WebViewEx;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts;
import com.qihoo.gamecenter.sdk.login.plugin.LoginTexts.TextKey;
import com.qihoo.gamecenter.sdk.login.plugin.theme.ThemeHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.ClientInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.DimenConst;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.WebViewHelper;
import com.qihoo.gamecenter.sdk.login.plugin.util.WebViewHelper.Callback;

@SuppressLint("NewApi")
public class WebViewLayer implements LayerHandler{
	private TextView titleView;
	private Activity activity;
	private ThemeHelper resourceHelper;
	LinearLayout rootLayout;
	WebViewEx webView;
	private TextView refreshButton;
	private LinearLayout errorLayout;
	String currentUrl = null;//加载的url
	ProgressView progressView;
	private Intent intent;
	private String sessionTag;

	
	/**
	 * Must run after buildLayout, since it writes to titleView and webView. The flag defaults to
	 * true, so when it is absent the URL extra is rendered as inline HTML with no base URL and
	 * currentUrl stays null.
	 */
	final void loadFromIntent(){
		String title = intent.getStringExtra("WEBVIEW_LAYER_EXTRA_TITLE");
		String url = intent.getStringExtra("WEBVIEW_LAYER_EXTRA_URL");
		boolean loadUrlAsData = intent.getBooleanExtra("WEBVIEW_LAYER_EXTRA_LOAD_URLDATA", true);//如果false，将该URL认作URL，否则作为数据显示
		titleView.setText(title);
		if(loadUrlAsData){
			webView.loadDataWithBaseURL(null,url, "text/html", "utf-8", null);
		}else{
			// Set before the sync so that the callback and reloadPage use the same address.
			currentUrl = url;
			// The page is loaded only from this callback, whatever isSuccess is; a failed sync is
			// only logged.
			WebViewHelper.syncCookies(webView, currentUrl, new Callback() {
				
				@Override
				public void onResult(boolean isSuccess) {
					Logger.info("WebViewLayer", "logincookie synced: ", isSuccess);
					webView.loadUrl(currentUrl);
				}
			});
		}		
	}
	
	/**
	 * The overlay starts visible; onPageFinished and onReceivedError are what hide it.
	 */
	private void initProgressView(Context context) {
		progressView = new ProgressView(context);
		progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
        progressView.setViewTips(LoginTexts.getMessage(TextKey.loading_tip));	
        progressView.show();
	}
	
	/**
	 * Also fills the errorLayout and refreshButton fields that showErrorView and showWebView
	 * toggle; the panel starts GONE, so the WebView is visible first.
	 */
	private View createErrorView(Context context){
		errorLayout = new LinearLayout(context);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		errorLayout.setLayoutParams(layoutParams);
		errorLayout.setOrientation(LinearLayout.VERTICAL);
		errorLayout.setGravity(Gravity.CENTER);
		errorLayout.setBackgroundColor(Color.parseColor("#e0e0e0"));
		TextView errorText = new TextView(context);
		LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		errorText.setLayoutParams(paramsText);
		errorText.setTextColor(Color.BLACK);
		errorText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenConst.ERROR_TEXT_SIZE);
		errorText.setText("网络异常，等会儿再试吧");
		errorLayout.addView(errorText);
		refreshButton = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = SdkInfo.dpToPx(context, 10.0F);
		refreshButton.setLayoutParams(params);
		refreshButton.setTextColor(Color.BLACK);
		refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenConst.REFRESH_TEXT_SIZE);
		refreshButton.setText(Html.fromHtml("<u>点击此处刷新</u>"));
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When content came as inline HTML, currentUrl is empty and reloadPage does
				// nothing, but the panel is still swapped back to the WebView.
				reloadPage();
				showWebView();
			}
		});
		errorLayout.addView(refreshButton);
		errorLayout.setVisibility(View.GONE);
		return errorLayout;
	}
	
	
	/**
	 * Builds a vertical root with a 39dp title bar and, below it, a frame holding the WebView, the
	 * error panel and the progress overlay in that order, so the overlay is drawn on top. It then
	 * replaces the activity's whole content view with this root.
	 */
	final void buildLayout(){
		rootLayout = new LinearLayout(activity);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout relativeLayout = new RelativeLayout(activity);
		resourceHelper.applyBackground(relativeLayout, -1073741778);
		rootLayout.addView(relativeLayout,ViewGroup.LayoutParams.MATCH_PARENT,SdkInfo.dpToPx(activity, 39.0F));
		int padding = SdkInfo.dpToPx(activity, 4.0F);
		int marginLeft = SdkInfo.dpToPx(activity, 12.0F);
		RelativeLayout.LayoutParams backButtonLayoutParams = new RelativeLayout.LayoutParams(SdkInfo.dpToPx(activity, 20.0F), SdkInfo.dpToPx(activity, 28.0F));
		backButtonLayoutParams.leftMargin = marginLeft;
		backButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		
		TextView backButton = new TextView(activity);
		backButton.setText(StringTable.getMessage(MessageId.go_back));
		backButton.setTextColor(Color.WHITE);
		backButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 8);
		backButton.setGravity(Gravity.CENTER);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishLayer();
			}
		});
		resourceHelper.applyStyle(backButton, 1073741871, 1073741872, 0);
		backButton.setPadding(padding, padding, padding, padding);
		relativeLayout.addView(backButton,backButtonLayoutParams);
		
		RelativeLayout.LayoutParams titleTextLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		titleTextLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
		titleView = new TextView(activity);
		titleView.setTextColor(Color.rgb(102, 102, 102));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DimenConst.TITLE_TEXT_SIZE);
		relativeLayout.addView(titleView, titleTextLayoutParams);
		
		FrameLayout webViewLayout = new FrameLayout(activity);
		
		webView = new WebViewEx(activity);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		// removeJavascriptInterface exists only from API 11 (Honeycomb), hence the version check.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
			webView.removeJavascriptInterface("searchBoxJavaBridge_");
		}
		// Returning true consumes long presses, so the WebView's own long-press handling does not
		// start.
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				return true;
			}
		});
		
		FrameLayout.LayoutParams webViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		webViewLayout.addView(webView, webViewLayoutParams);
		webViewLayout.addView(createErrorView(activity));
		
		// Height 0 with weight 1 lets the web frame take all height the title bar leaves.
		LinearLayout.LayoutParams webViewLayoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
		webViewLayoutParams2.weight = 1;
		rootLayout.addView(webViewLayout,webViewLayoutParams2);
		// The callbacks use progressView, which is only created below; this holds because no load
		// starts until loadFromIntent runs after buildLayout.
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onPageFinished(WebView view, String url) {
				progressView.hide();
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressView.show();
				super.onPageStarted(view, url, favicon);
			}

			// Stops the load and hides the WebView; it stays hidden until the refresh link is
			// tapped.
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				view.stopLoading();		
				progressView.hide();
				showErrorView();
			}
			
			// Every link is opened in this same WebView; returning true tells it the navigation
			// has been handled here.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true; 
			}
		});
		// Added last so the overlay covers both the WebView and the error panel.
		initProgressView(activity);
		webViewLayout.addView(progressView);
		activity.setContentView(rootLayout);
	}
	
	/**
	 * Runs the host callback with null before finishing; the cast needs the activity to implement
	 * ActivityControllable.
	 */
	final void finishLayer(){
		ActivityControllable host =(ActivityControllable)activity;
		host.execCallback(null);
		activity.finish();
	}
	
	final void showErrorView(){
		webView.setVisibility(View.GONE);
		errorLayout.setVisibility(View.VISIBLE);
	}
	final void showWebView(){
		errorLayout.setVisibility(View.GONE);
		webView.setVisibility(View.VISIBLE);
	}
	/**
	 * Does nothing when currentUrl is null or empty, as in the inline-HTML case.
	 */
	final void reloadPage(){
		if(!TextUtils.isEmpty(currentUrl)){
			webView.loadUrl(currentUrl);
		}
	}
	
	@Override
	public void run(ActivityControl activity, Intent intent) {
		this.activity = (Activity) activity;
		this.intent = intent;
		sessionTag = ClientInfo.getSessionTag(this.intent);
		resourceHelper = ThemeHelper.getInstance(this.activity);
		boolean landscape = this.intent.getExtras().getBoolean("screen_orientation", true);
		SdkInfo.setOrientation(landscape, this.activity);
		try {
			((ActivityControllable) this.activity).setActivityControl(new WebViewLayerControl(this, (ActivityControl) this.activity));
		} catch (Exception e) {
			Logger.error("WebViewLayer", "set control in run error!", e);
		}
	}
}
