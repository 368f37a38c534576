package com.zenvono.pay;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.HttpRequest;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.net.ResponseCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * For the pay SDK's job tests: bounded waits that run the main looper while the SDK's requests are answered on
 * their worker threads, and a player signed up and logged in at the pay server stand-in.
 */
public final class PayTestSupport {

    public static void await(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        fail("not done within 5 s");
    }

    /** Registers uid by path (uc/register or uc/phone/register), logs in and makes it the SDK's user. */
    public static UserInfo signUp(Activity activity, String path, String uid, String pwd) throws JSONException {
        post(activity, path, "uid", uid, "pwd", pwd);
        UserInfo user = UserInfo.newUserInfoWithJson(post(activity, "uc/login", "uid", uid, "pwd", pwd).getString("msg"));
        user.password = pwd;
        ZenvoNoPaySDK.setUserInfo(user);
        return user;
    }

    /** Sends a request as the SDK does and returns the server's reply. */
    public static JSONObject post(Activity activity, String path, String... keysAndValues) throws JSONException {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        final String[] reply = new String[1];
        final boolean[] done = new boolean[1];
        new HttpRequest().send(activity, RequestParams.buildUrl(path), new ResponseCallback() {
            @Override
            public void onSuccess(String url, String body) {
                reply[0] = body;
            }

            @Override
            public void onFailure(String url, String body) {
            }

            @Override
            public void onFinish() {
                done[0] = true;
            }
        }, params);
        await(() -> done[0]);
        if (reply[0] == null) {
            fail(path + ": no reply");
        }
        return new JSONObject(reply[0]);
    }
}
