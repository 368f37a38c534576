/*
 * Loads a web payment page from the intent's url extra and watches page titles. Once a title
 * contains m=showPayResult the payment counts as done, and Back then stops walking web history and
 * closes the screen with result code 200.
 */
package com.zenvono.pay.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zenvono.pay.util.Logger;

/**
 * 网页支付
 */
public class AFPayByM9 extends WebActivity {
	private String payUrl;
	private boolean paySucceeded = false;

	@Override
	public String getPageTitle() {
		return "返回";
	}

	@Override
	public void loadPage(WebView webView) {
		final Intent intent = getIntent();
        payUrl = intent.getStringExtra("url");
        webView.loadUrl(payUrl);
	}

	@Override
	public void onBackPressed() {
        if (webView.getVisibility() == View.VISIBLE 
        		&& webView.canGoBack() && !paySucceeded) {
        	webView.goBack(); 
        } else {  
        	if(paySucceeded) setResult(200);
        	finish(); 
        }
	}

	/**
	 * No JavaScript bridge is exposed to the page.
	 */
	@Override
	public final JsBridge createJsBridge() {
		return null;
	}
	
	@Override
	protected final void onTitleChanged(String title){
		if(title.contains("m=showPayResult")){
			Logger.info(getClass().getSimpleName(), "支付结果页");
			paySucceeded = true;
		}
	}

}
