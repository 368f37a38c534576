package com.qihoo.gamecenter.sdk.login.plugin.flow;

import android.view.View;

/**
 * Long clicks on the guardianship page of the login screen are taken (no copy menu).
 */
class WebViewLongClickListener implements View.OnLongClickListener {
    final LoginLayer layer;

    WebViewLongClickListener(LoginLayer layer) {
        this.layer = layer;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
