package com.zenvono.pay;

import static org.junit.Assert.fail;
import static com.solvimex.pelsazo.framework.http.Tasks.await;

import android.app.Activity;
import android.os.Environment;

import com.alipay.sdk.app.PayTask;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.unionpay.uppay.PayActivity;
import com.zenvono.pay.activity.BaseActivity;
import com.zenvono.pay.entity.CPInfo;

import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.HttpRequest;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.net.ResponseCallback;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import stubs.pay.PayServer;

/**
 * Base of the pay SDK's job tests (their bounded waits are Tasks.await): the pay server stand-in running, a game
 * Activity with the SDK initialised and, after each test, the SDK's screens, user and server setting reset and the
 * outside pay stand-ins unpaid again; a player signed up and logged in at the stand-in, F-coin topped up, and a game
 * (CP) private key that signs pay requests.
 */
public abstract class PayTestSupport {
    public static final String CP_KEY = newKey();
    protected Activity game;

    @BeforeClass
    public static void startServer() throws Exception {
        PayServer.start(PayServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        PayServer.stop();
    }

    @Before
    public void setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        ZenvoNoPaySDK.getInstance().init(game, new CPInfo(CP_KEY));
    }

    @After
    public void tearDown() {
        PayTask.setPaid(false);
        IpaynowPlugin.setPaid(false);
        PayActivity.setPaid(false);
        BaseActivity.finishAll();
        RequestParams.serverUrl = null;
        ZenvoNoPaySDK.setUserInfo(null);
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

    /** Tops up uid's F-coin: a top-up order, paid outside the app. */
    public static void topUp(Activity activity, String uid, String fee) throws JSONException {
        JSONObject order = post(activity, "anfan/order/create", "uid", uid, "vid", ZenvoNoPaySDK.getCPInfo().getAppId(),
                "vorderid", "topup-" + fee, "subject", fee + "个F币", "body", "充值F币", "fee", fee).getJSONObject("msg");
        PayServer.markPaid(order.getString("zenvono_order_id"));
    }

    private static String newKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            return Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
