package com.solvimex.pelsazo.framework.middleware.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solvimex.pelsazo.framework.middleware.session.UserSession;
import com.solvimex.pelsazo.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.beans.PelsaZoResponse;
import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.ResponseHead;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginCallbackHandlerTest {

    private final List<String> results = new ArrayList<String>();

    private final HJRSDKKitPlateformCallBack facade = new HJRSDKKitPlateformCallBack() {
        public void initCallBack(int code, String msg) { results.add("init " + code + " " + msg); }
        public void logoutCallBack(int code, String msg) { results.add("logout " + code); }
        public void loginCallBack(String uid, String token, String nickName, String extra, boolean isNew, int code, String msg) {
            results.add("login " + uid + " " + token + " " + nickName + " " + extra + " " + code);
        }
        public void payCallBack(String orderID, int resultCode, String msg) { results.add("pay " + orderID + " " + resultCode); }
        public void getOrderResultCallBack(String orderID, int resultCode, String msg) { results.add("order " + resultCode + " " + msg); }
        public void pushReceiveCallBack(int code, String JsonData) { results.add("push " + code); }
        public void exitGameCallBack(int code, String JsonData) { results.add("exit " + code); }
    };

    @Before
    @After
    public void reset() {
        PluginLoader.callbackHandler = new PluginCallbackHandler();
        UserSession.getInstance().reset();
    }

    private static PelsaZoResponse response(int status, String code, String msg, ResponseBody body) {
        ResponseHead head = new ResponseHead();
        head.setStatus(status);
        head.setCode(code);
        head.setErrorMsg(msg);
        PelsaZoResponse response = new PelsaZoResponse();
        response.setHead(head);
        response.setBody(body);
        return response;
    }

    @Test
    public void turnsPluginCodesIntoTheFacadeCallbacks() {
        PluginLoader.callbackHandler.attach(facade);
        ISDKKitCallBack plugin = new SdkCallBackAdapter();
        UserSession session = UserSession.getInstance();
        ResponseBody body = new ResponseBody();
        body.setLoginUserId("u1");
        body.setLoginAuthToken("t1");
        body.setLoginUserName("nick");
        body.setOpenId("o1");
        body.setExtInfo("device-token");
        body.setPayKitOrderId("p-1");

        plugin.onResponse(response(1, "", "ok", null), 0);
        plugin.onResponse(response(-1, "", "again", null), 0);
        plugin.onResponse(response(1, "", "ok", body), 1);
        assertTrue(session.isLogin());
        assertEquals("t1", session.getToken());
        plugin.onResponse(response(1, "", "ok", body), 4);
        assertEquals("device-token", session.getDeviceToken());
        plugin.onError(response(-1, "", "failed", body), 6);
        plugin.onResponse(response(1, "0", "paid", body), 16);
        plugin.onResponse(response(1, "4", "delivered", body), 16);
        plugin.onResponse(response(1, "2", "unpaid", body), 16);
        plugin.onResponse(response(1, "", "ok", body), 8);
        plugin.onResponse(response(1, "", "ok", body), 3);
        assertFalse(session.isLogin());
        assertEquals("", session.getDeviceToken());

        assertEquals(Arrays.asList("init 1 ok", "login u1 t1 nick o1 1", "pay p-1 -1", "order 1 paid",
                "order 1 delivered", "order -1 unpaid", "exit 1", "logout 1"), results);
    }
}
