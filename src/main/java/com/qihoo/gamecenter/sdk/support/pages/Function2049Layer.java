package com.qihoo.gamecenter.sdk.support.pages;

import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.login.plugin.flow.WebViewLayer;

/**
 * A web page in the SDK (function 2049): the page of the extra page_url (the activation-code gate's link),
 * shown on the login part's web view. Back closes it.
 */
public class Function2049Layer extends WebViewLayer {

    @Override
    public void run(ActivityControl activity, Intent intent) {
        intent.putExtra("WEBVIEW_LAYER_EXTRA_URL", intent.getStringExtra("page_url"));
        intent.putExtra("WEBVIEW_LAYER_EXTRA_LOAD_URLDATA", false);
        super.run(activity, intent);
    }
}
