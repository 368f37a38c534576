/*
 * Shows an untitled screen whose layout and WebView are looked up by resource name. It loads a
 * fixed remote notice page into a transparent WebView with JavaScript on and zoom and form-data
 * saving off.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zenvono.pay.util.ResourceUtil;

public class AFProtocolActivity extends Activity{
	WebView webView;
	final String mimeType = "text/html";
	final String encoding = "utf-8";
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android throws if a window feature is requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(ResourceUtil.getLayoutId(this, "anfan_protocol"));
		webView = (WebView) findViewById(ResourceUtil.getIdId(this, "anfan_protocol_wv"));
		webView.setBackgroundColor(Color.TRANSPARENT);
		
		WebSettings settings = webView.getSettings();
		settings.setSaveFormData(false);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		webView.loadUrl("http://www.paysdk.example/about/notice.html");
	}
}
