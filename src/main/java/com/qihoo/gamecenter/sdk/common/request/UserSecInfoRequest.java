package com.qihoo.gamecenter.sdk.common.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.gamecenter.sdk.common.http.HttpExecutor;
import com.qihoo.gamecenter.sdk.common.util.Log2;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Asks the 360 server for the logged-in user's secure phone and e-mail: {"errno":0,"secmobile":…,"secemail":…}.
 */
public class UserSecInfoRequest {
    private static final String URL = "http://api.example/10/user/secinfo?access_token=";
    private final Context context;

    public UserSecInfoRequest(Context context) {
        this.context = context;
    }

    public void send(final RequestCallback callback, final String accessToken) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = -1;
                String message = null;
                JSONObject result = null;
                try {
                    String res = HttpExecutor.create(context).get(URL + URLEncoder.encode(accessToken == null ? "" : accessToken, "UTF-8"));
                    JSONObject envelope = new JSONObject(res);
                    code = envelope.optInt("error_code", -1);
                    message = envelope.optString("error_msg");
                    if (code == 0) {
                        result = new JSONObject(envelope.optString("content"));
                    }
                } catch (Throwable e) {
                    Log2.error("UserSecInfoRequest", "send error!", e);
                }
                final int resultCode = code;
                final String resultMessage = message;
                final JSONObject resultJson = result;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!callback.isCancelled()) {
                            callback.onGetResult(resultCode, resultMessage, resultJson);
                        }
                    }
                });
            }
        }).start();
    }
}
