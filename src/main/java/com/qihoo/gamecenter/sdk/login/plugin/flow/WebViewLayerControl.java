/*
 * Forwards the host activity's lifecycle to a WebViewLayer: on create it builds the layout and
 * then loads the intent content, in that order; on destroy it detaches and destroys the WebView.
 */
package com.qihoo.gamecenter.sdk.login.plugin.flow;

import android.os.Bundle;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.login.plugin.ActivityControlBase;

class WebViewLayerControl extends ActivityControlBase {

	final WebViewLayer layer;

	public WebViewLayerControl(WebViewLayer layer, ActivityControl host) {
		super(host);
		this.layer = layer;
	}

	@Override
	public void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		layer.buildLayout();
		layer.loadFromIntent();
	}

	@Override
	public void onBackPressedControl() {
		// Back steps through page history first; the layer closes only when none remains.
		if (layer.webView != null && layer.webView.canGoBack()) {
			layer.webView.goBack();
		} else {
			layer.finishLayer();
		}
	}

	@Override
	public void onDestroyControl() {
		super.onDestroyControl();
		if (layer.webView != null) {
			if (layer.rootLayout != null) {
				layer.rootLayout.removeView(layer.webView);
			}
			layer.webView.removeAllViews();
			layer.webView.destroy();
		}
	}
}
