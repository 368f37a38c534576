package com.qihoo.gamecenter.sdk.support.prefetch;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.task.HttpTask;
import com.qihoo.gamecenter.sdk.pay.credit.CreditConfig;

import org.json.JSONException;
import org.json.JSONObject;

/** Fetches, after a login, what the pay screen shows first: the user's bound bank cards (CreditConfig). */
public class PrefetchTask {

    public void start(Context context, Intent intent, final IDispatcherCallback callback) {
        CreditConfig.queryBindCards(context, CurrentUser.getUserId(), CurrentUser.getAccessToken(), "prefetch",
                new HttpTask.TaskCallback() {
                    @Override
                    public void onResult(int code, String message, Object result) {
                        if (callback == null) {
                            return;
                        }
                        JSONObject json = new JSONObject();
                        try {
                            json.put("error_code", code);
                            json.put("error_msg", message == null ? "" : message);
                            json.put("bind_cards", CreditConfig.copyBindCards().size());
                        } catch (JSONException e) {
                            // keys and values are plain
                        }
                        callback.onFinished(json.toString());
                    }
                });
    }
}
