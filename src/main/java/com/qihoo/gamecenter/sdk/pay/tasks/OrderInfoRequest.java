package com.qihoo.gamecenter.sdk.pay.tasks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.http.JsonCallback;
import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Places the pay intent's order for a 360-coin pay at the pay server; the answer has the order_id and, for the
 * Q-coin pay page, the record {token, seckey} the Q-coin server knows the order by.
 */
public class OrderInfoRequest {
    private final Activity activity;
    private final Intent intent;

    public OrderInfoRequest(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public void send(JsonCallback callback) {
        new HttpTask<JSONObject>(activity, callback, true) {
            @Override
            protected String getUrl() {
                return "https://mgame.example/pay/order_info.json";
            }

            @Override
            protected Map buildPostParams(Context context, String... args) {
                TreeMap<String, String> params = new TreeMap<String, String>();
                params.put("app_key", AppInfo.getAppKey(context));
                params.put("user_id", intent.getStringExtra("qihoo_user_id"));
                params.put("access_token", intent.getStringExtra("access_token"));
                params.put("amount", intent.getStringExtra("amount"));
                params.put("product_id", intent.getStringExtra("product_id"));
                params.put("product_name", intent.getStringExtra("product_name"));
                params.put("notify_uri", intent.getStringExtra("notify_uri"));
                params.put("app_order_id", intent.getStringExtra("app_order_id"));
                params.put("app_uid", intent.getStringExtra("app_user_id"));
                params.put("app_uname", intent.getStringExtra("app_user_name"));
                params.put("app_ext1", intent.getStringExtra("app_ext_1"));
                params.put("app_ext2", intent.getStringExtra("app_ext_2"));
                params.put("bank_code", "360bi");
                params.put("yaphonepwd_token", intent.getStringExtra("yaphonepwd_token"));
                params.put("src", AppInfo.getSource(context));
                AppInfo.buildSignedQuery(params, AppInfo.getSecret(context));
                PayLog.debug("OrderInfoRequest", getUrl());
                return params;
            }

            @Override
            protected String buildGetUrl(Context context, String... args) {
                return null;
            }

            @Override
            protected Object parseToResult(JSONObject json) {
                return json;
            }
        }.execute();
    }
}
