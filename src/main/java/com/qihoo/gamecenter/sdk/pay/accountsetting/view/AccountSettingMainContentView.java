package com.qihoo.gamecenter.sdk.pay.accountsetting.view;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;

/** The account and pay settings screen. */
public class AccountSettingMainContentView extends LinearLayout {
    private final Activity activity;
    private final Intent intent;

    public AccountSettingMainContentView(Activity activity, Intent intent) {
        super(activity);
        this.activity = activity;
        this.intent = intent;
        setOrientation(VERTICAL);
    }

    public boolean handleBack() {
        return false;
    }

    public void refreshContent() {
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void handleBackPressed() {
        activity.onBackPressed();
    }

    public void refresh() {
        refreshContent();
    }
}
