package com.qihoo.gamecenter.sdk.pay.tasks;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.pay.explain.ExplainLoadCallback;
import com.qihoo.gamecenter.sdk.pay.explain.PayLog;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/** Asks the pay server for the explanation of one pay method (pay_type); the answer's "explain" goes to the callback. */
public class PayExplainRequest {
    private final Context context;
    private final Intent intent;
    private final String payType;

    public PayExplainRequest(Context context, Intent intent, String payType) {
        this.context = context;
        this.intent = intent;
        this.payType = payType;
    }

    public void requestExplain(final ExplainLoadCallback callback) {
        new HttpTask<String>(context, new HttpTask.TaskCallback<String>() {
            @Override
            public void onResult(int code, String message, String explain) {
                callback.onLoaded(context, code, explain);
            }
        }, false) {
            @Override
            protected String getUrl() {
                return "https://mgame.example/pay/explain.json";
            }

            @Override
            protected Map buildPostParams(Context context, String... args) {
                return null;
            }

            @Override
            protected String buildGetUrl(Context context, String... args) {
                TreeMap<String, String> params = new TreeMap<String, String>();
                params.put("app_key", AppInfo.getAppKey(context));
                params.put("pay_type", payType);
                if (intent != null && intent.getStringExtra("qihoo_user_id") != null) {
                    params.put("user_id", intent.getStringExtra("qihoo_user_id"));
                }
                String url = getUrl() + "?" + AppInfo.buildSignedQuery(params, AppInfo.getSecret(context));
                PayLog.debug("PayExplainRequest", url);
                return url;
            }

            @Override
            protected Object parseToResult(JSONObject json) {
                return json.optString("explain");
            }
        }.execute();
    }
}
