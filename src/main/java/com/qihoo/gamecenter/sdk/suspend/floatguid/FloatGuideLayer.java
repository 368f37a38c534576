package com.qihoo.gamecenter.sdk.suspend.floatguid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.common.ActivityControl;
import com.qihoo.gamecenter.sdk.common.ActivityControllable;
import com.qihoo.gamecenter.sdk.common.BaseActivityControl;
import com.qihoo.gamecenter.sdk.common.LayerHandler;
import com.qihoo.gamecenter.sdk.suspend.prefs.FloatPreferences;

/**
 * The float-permission guide (function 2082): the server's two texts (extras key_contt1, key_contt2) on how to
 * allow the float icon on this phone's system (key_rom); once confirmed it is not shown again.
 */
public class FloatGuideLayer implements LayerHandler {
    Activity activity;

    @Override
    public void run(ActivityControl control, final Intent intent) {
        activity = (Activity) control;
        ((ActivityControllable) activity).setActivityControl(new BaseActivityControl(control) {
            @Override
            public void onCreateControl(Bundle savedInstanceState) {
                super.onCreateControl(savedInstanceState);
                LinearLayout root = new LinearLayout(activity);
                root.setOrientation(LinearLayout.VERTICAL);
                for (String key : new String[]{"key_contt1", "key_contt2"}) {
                    TextView text = new TextView(activity);
                    text.setText(intent.getStringExtra(key));
                    root.addView(text);
                }
                Button ok = new Button(activity);
                ok.setText("\u77E5\u9053\u4E86");
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FloatPreferences.setGuidShowed(activity, true);
                        activity.finish();
                    }
                });
                root.addView(ok);
                activity.setContentView(root);
            }
        });
    }
}
