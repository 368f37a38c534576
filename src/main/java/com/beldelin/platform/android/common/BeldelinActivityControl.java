package com.beldelin.platform.android.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 在BeldelinActivity中运行的流程(如第三方登录), 接收该Activity的生命周期
 */
public abstract class BeldelinActivityControl {

    public abstract void onCreate(Activity activity, Bundle savedInstanceState);

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy(Activity activity) {
    }
}
