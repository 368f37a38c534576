package com.qihoo.gamecenter.sdk.login.plugin.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.common.account.CurrentUser;
import com.qihoo.gamecenter.sdk.common.http.HttpExecutor;
import com.qihoo.gamecenter.sdk.common.http.HttpImageAgentImpl;
import com.qihoo.gamecenter.sdk.common.util.AppInfo;
import com.qihoo.gamecenter.sdk.login.plugin.account.ResultCallback;
import com.qihoo.gamecenter.sdk.login.plugin.account.TextResultCallback;
import com.qihoo.gamecenter.sdk.login.plugin.util.ClientInfo;
import com.qihoo.gamecenter.sdk.login.plugin.util.Logger;
import com.qihoo.gamecenter.sdk.login.plugin.util.SdkInfo;
import com.qihoo.remote.aidl.IAccountService;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * The 360 passport and OAuth calls of a login; each runs on a worker thread and answers on the main thread.
 * - passport login (loginBySdk): POST passport.example/login with appid, the login type and what it logs in
 *   with (account and password encrypted for the account API, or a password/SMS token; a qt login sends the
 *   Q/T cookies), signed (AppInfo.sign with the app secret); answers {"errno":0,"user":{"qid":…,"username":…}}
 *   and sets the Q and T cookies, which are kept as the session;
 * - OAuth (requestAuth): GET openapi.example/oauth2/authorize with the session cookies, response_type=token;
 *   answers a redirect whose fragment carries access_token, expires_in, refresh_token and state, or
 *   {"error_code":…,"error":…};
 * - the app-store account service logs in by itself (loginByService).
 */
public class LoginApi {
    private static final String TAG = "LoginApi";
    private static final String PASSPORT_LOGIN_URL = "https://passport.example/login";
    private static final String OAUTH_AUTHORIZE_URL = "https://openapi.example/oauth2/authorize";

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static void answer(final ResultCallback callback, final String text, final Context context) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(text, context);
            }
        });
    }

    public static void loginBySdk(final Context context, final Intent intent, final LoginParams params,
                                  final TextResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                TreeMap<String, String> form = new TreeMap<String, String>();
                form.put("appid", AppInfo.getAppId(context));
                form.put("type", String.valueOf(params.getLoginType()));
                HttpExecutor executor = HttpExecutor.create(context);
                switch (params.getLoginType()) {
                    case LoginParams.TYPE_ACCOUNT:
                        form.put("account", params.getAccountName());
                        form.put("password", SdkInfo.encrypt(params.getLoginPwd()));
                        break;
                    case LoginParams.TYPE_QT:
                        executor.setCookies(CurrentUser.splitCookies(params.getQt()));
                        break;
                    case LoginParams.TYPE_PWD_TOKEN:
                        form.put("account", params.getAccount());
                        form.put("token", params.getPwdToken());
                        break;
                    case LoginParams.TYPE_SMS:
                        form.put("token", params.getSmsToken());
                        break;
                    default:
                        break;
                }
                form.put("sign", AppInfo.sign(form, AppInfo.getSecret(context)));
                ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
                for (String name : form.keySet()) {
                    pairs.add(new BasicNameValuePair(name, form.get(name) == null ? "" : form.get(name)));
                }
                String text = null;
                try {
                    JSONObject envelope = new JSONObject(executor.postForm(PASSPORT_LOGIN_URL, pairs));
                    if (envelope.optInt("error_code", -1) == 0) {
                        text = envelope.optString("content");
                        CurrentUser.saveCookies(executor.getCookies());
                    } else {
                        callback.onError(envelope, context);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "loginBySdk error!", e);
                }
                answer(callback, text, context);
            }
        }).start();
    }

    public static void requestAuth(final Context context, final Intent intent, final LoginParams params,
                                   final TextResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                try {
                    String url = OAUTH_AUTHORIZE_URL + "?client_id=" + URLEncoder.encode(ClientInfo.getAppKey(intent), "UTF-8")
                            + "&response_type=token&redirect_uri=oob&scope=basic&display=mobile.cli_v1&state="
                            + SdkInfo.getNonce();
                    JSONObject envelope = new JSONObject(HttpImageAgentImpl.getInstance(context).requestLoginInfo(url, 3));
                    if (envelope.optInt("error_code", -1) == 0) {
                        text = envelope.optString("content");
                    } else {
                        callback.onError(envelope, context);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, "requestAuth error!", e);
                }
                answer(callback, text, context);
            }
        }).start();
    }

    public static void loginByService(final Context context, final Intent intent, final LoginParams params,
                                      final IAccountService service, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text = null;
                if (service != null) {
                    try {
                        JSONObject login = new JSONObject();
                        login.put("type", params.getLoginType());
                        login.put("account", params.getAccount());
                        String[] result = new String[2];
                        if (service.login(context.getPackageName(), ClientInfo.getSign(context, intent), login.toString(), result) == 0) {
                            text = result[1];
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "loginByService error!", e);
                    }
                }
                answer(callback, TextUtils.isEmpty(text) ? null : text, context);
            }
        }).start();
    }
}
