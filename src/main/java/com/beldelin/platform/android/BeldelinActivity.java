package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.beldelin.platform.android.common.BeldelinActivityUtil;

/**
 * 透明的宿主Activity: 运行一个BeldelinActivityControl
 */
public class BeldelinActivity extends Activity {
    private BeldelinActivityControl control;

    public static void start(Context ctx, BeldelinActivityControl control) {
        Intent intent = new Intent(ctx, BeldelinActivity.class);
        intent.putExtra("control", BeldelinActivityUtil.addCallback(control));
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        control = (BeldelinActivityControl) BeldelinActivityUtil.removeCallback(getIntent().getStringExtra("control"));
        if (control == null) {
            finish();
            return;
        }
        control.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (control != null) {
            control.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (control != null) {
            control.onDestroy(this);
        }
        super.onDestroy();
    }
}
