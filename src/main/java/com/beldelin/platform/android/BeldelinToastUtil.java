package com.beldelin.platform.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 提示: Toast及加载中对话框, 都在主线程显示
 */
public class BeldelinToastUtil {
    public static final Handler handler = new Handler(Looper.getMainLooper());
    private static ProgressDialog progressDialog;

    public static void showMessage(final Context ctx, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showProgressDialog(final Context ctx, final String title, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                try {
                    progressDialog = ProgressDialog.show(ctx, title, message);
                } catch (Exception e) {
                    BeldelinUtil.logd("BeldelinToastUtil", "showProgressDialog:" + e.getMessage());
                }
            }
        });
    }

    public static void hideProgressDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                progressDialog = null;
            }
        });
    }
}
