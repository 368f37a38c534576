/*
 * Carries the device details gathered in checkFloatOperation through the asynchronous guide
 * request. On result code 0 with a non-null GuideInfo it hands them to LocalService.showFloat; any
 * other result is dropped without logging.
 */
package com.qihoo.gamecenter.sdk.suspend.check;

import android.content.Context;

import com.qihoo.gamecenter.sdk.suspend.guide.GuideCallback;
import com.qihoo.gamecenter.sdk.suspend.guide.model.GuideInfo;

class FloatCheckCallback implements GuideCallback {
    final LocalService outer;
    final Context context;
    final String packageName;
    final String romVersion;
    final String brand;

    FloatCheckCallback(LocalService outer, Context context, String packageName, String romVersion, String brand) {
        this.outer = outer;
        this.context = context;
        this.packageName = packageName;
        this.romVersion = romVersion;
        this.brand = brand;
    }

    @Override
    public void onResult(int code, String msg, GuideInfo info) {
        if (code == 0 && info != null) {
            outer.showFloat(context, packageName, info, romVersion, brand);
        }
    }
}
