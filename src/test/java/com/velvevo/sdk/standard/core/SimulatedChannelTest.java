package com.velvevo.sdk.standard.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solvimex.pelsazo.framework.channel.invoke.ApiResponse;
import com.solvimex.pelsazo.framework.channel.plugins.FloatWindowManager;
import com.solvimex.pelsazo.framework.channel.plugins.UrlConfig;
import com.solvimex.pelsazo.framework.http.Tasks;
import com.solvimex.pelsazo.framework.mw.openapi.Facade;
import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.PelsaZoResponse;
import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.ResponseHead;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.channel.ChannelServer;
import stubs.platform.PlatformServer;

/**
 * The simulated channel of the plug-in (job 17): its callbacks on the channel server's replies and its windows
 * (SdkPopupWindow), as the channel's login and pay windows drive them.
 */
@RunWith(RobolectricTestRunner.class)
public class SimulatedChannelTest {
    private final List<String> results = new ArrayList<String>();
    private PelsaZoResponse last;
    private Activity activity;

    private final ISDKKitCallBack plugin = new ISDKKitCallBack() {
        public void onResponse(PelsaZoResponse response, int code) {
            last = response;
            ResponseHead head = response.getHead();
            results.add(code + " " + head.getStatus() + " " + head.getCode() + " " + head.getErrorMsg());
        }

        public void onError(PelsaZoResponse response, int code) {
            results.add(code + " error " + response.getHead().getErrorMsg());
        }
    };

    @After
    public void tearDown() {
        FloatWindowManager.dismissFloatView(activity.getApplicationContext());
    }

    private String result(int n) {
        Tasks.await(() -> results.size() >= n);
        return results.get(n - 1);
    }

    private TextView view(PopupWindow window, String id) {
        return window.getContentView().findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    @Test
    public void initLoginPayAndOrderQuery() throws Exception {
        ChannelServer.start(ChannelServer.PORT);
        PlatformServer.start(PlatformServer.PORT);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Facade.reset();
        PelsaZoCore core = PelsaZoCore.getInstance();
        Bundle settings = new Bundle();
        settings.putString("privateKeyTool", "titan-private-key");
        settings.putString("gameType", "1");
        core.init(activity, settings, plugin);
        assertEquals("0 1  sdk初始化成功", result(1));
        ApiResponse api = ApiResponse.getInstance(activity);

        // init: the SDK is the latest, a session follows
        api.request(UrlConfig.versionPath, new PelsaZoUpdateCallback(core));
        assertEquals("0 1 null 初始化成功", result(2));

        // login with the first account of the login window
        PelsaZoResponse account = new PelsaZoResponse();
        account.setHead(new ResponseHead());
        account.getHead().setStatus(1);
        account.getHead().setErrorMsg("账号一");
        account.setBody(new ResponseBody());
        api.request(UrlConfig.simulateUserPath, new LoginVerifyCallback(core, account));
        assertEquals("1 1 null 账号一", result(3));
        assertTrue(last.getBody().getLoginUserName().startsWith("游客"));
        assertTrue(core.isLogin);
        assertTrue(FloatWindowManager.isShowing());

        // pay: the channel's order, then its pay window
        Bundle order = new Bundle();
        order.putString("productid", "1");
        order.putInt("amount", 6);
        order.putString("productName", "60金币");
        order.putString("serviceid", "3");
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("amount", 6);
        api.requestWithParams(UrlConfig.simulateOrderPath, params, new PayOrderCallback(core, order));
        Tasks.await(() -> !FloatWindowManager.isShowing());
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        assertEquals("充值金额：6 元", view(window, "sdk_channel_window_info_2").getText().toString());
        view(window, "sdk_channel_dialog_positive").performClick();
        assertEquals("6 1 0 支付成功", result(4));
        String orderNumber = last.getBody().getPayKitOrderId();
        assertFalse(window.isShowing());
        assertTrue(FloatWindowManager.isShowing());

        // the order at the channel server: unpaid until it is marked paid
        params.put("order_number", orderNumber);
        api.requestWithParams(UrlConfig.resultPath, params, new OrderQueryCallback(core));
        assertEquals("16 1 1 未支付", result(5));
        ChannelServer.markPaid(orderNumber);
        api.requestWithParams(UrlConfig.resultPath, params, new OrderQueryCallback(core));
        assertEquals("16 1 0 支付成功", result(6));
    }
}
