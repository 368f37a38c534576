package com.qihoo.gamecenter.sdk.support.pages;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.LayerHandler;

import java.util.List;

/**
 * The float menu's speed-up (function 2068): ends the background processes of other apps and tells how much
 * memory is free now. Back closes it with {"errno":0}.
 */
public class Function2068Layer implements LayerHandler {
    public static final int ID_RESULT = 10000200;

    Activity activity;

    @Override
    public void run(ActivityControl control, Intent intent) {
        activity = (Activity) control;
        ((ActivityControllable) activity).setActivityControl(new BaseActivityControl(control) {
            @Override
            public void onCreateControl(Bundle savedInstanceState) {
                super.onCreateControl(savedInstanceState);
                TextView result = new TextView(activity);
                result.setId(ID_RESULT);
                result.setText("\u5DF2\u52A0\u901F\uFF0C\u53EF\u7528\u5185\u5B58 " + (speedUp() / (1024 * 1024)) + " MB");
                activity.setContentView(result);
            }

            @Override
            public void onBackPressedControl() {
                ((ActivityControllable) activity).execCallback("{\"errno\":0}");
                activity.finish();
            }
        });
    }

    /** Ends the other apps' background processes; the free memory afterwards, in bytes. */
    long speedUp() {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE && process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        if (!pkg.equals(activity.getPackageName())) {
                            manager.killBackgroundProcesses(pkg);
                        }
                    }
                }
            }
        }
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(memory);
        return memory.availMem;
    }
}
