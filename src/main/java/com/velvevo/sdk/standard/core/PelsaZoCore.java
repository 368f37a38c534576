/*
 * Maps the game-side ISDKKitCore calls onto the ZenvoNoPaySDK login, pay and float-ball screens
 * and onto PelsaZoStatisticSDK server requests, and reports each outcome through ISDKKitCallBack
 * as a PelsaZoResponse. One shared instance holds a single response, head and body, along with the
 * code, errorMsg, status and resFlag fields. Each entry point first resets the response objects,
 * sets resFlag and later fills those fields. onResponse then copies them into the head. Server
 * replies are handled on the main thread by sHandler, which passes them on to the pay,
 * order-status and login steps.
 */
package com.velvevo.sdk.standard.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.LoginCallback;
import com.zenvono.pay.inter.LogoutCallback;
import com.zenvono.pay.inter.PayCallback;
import com.velvevo.sdk.standard.ISDKKitCallBack;
import com.velvevo.sdk.standard.ISDKKitCore;
import com.velvevo.sdk.standard.beans.ResponseBody;
import com.velvevo.sdk.standard.beans.ResponseHead;
import com.velvevo.sdk.standard.beans.PelsaZoResponse;
import com.solvimex.pelsazo.framework.channel.invoke.ApiResponse;
import com.solvimex.pelsazo.framework.channel.plugins.SdkWindowCallback;
import com.solvimex.pelsazo.framework.channel.plugins.UrlConfig;
import com.solvimex.pelsazo.framework.util.SdkConfig;
import com.pelsazo.gameplatform.statistic.PelsaZoStatisticSDK;
import com.pelsazo.gameplatform.statistic.util.C;
import com.pelsazo.gameplatform.statistic.util.InitListener;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All operations share the fields below, so the state belongs to whichever operation started last.
 * A new call resets the response objects that an earlier operation may still be filling.
 */
public class PelsaZoCore implements ISDKKitCore, SdkWindowCallback {

    /**
     * code, errorMsg and status are staged here and copied into the head by onResponse. They are
     * not cleared by onInitResponse, so a value from an earlier call stays until it is
     * overwritten.
     */
    String code = "";
    String errorMsg = "";

    int status;
    /**
     * resFlag is the request code of the running operation. onResponse passes it to the callback
     * and writes it into the head: 0 for init, 1 for login, 3 for logout, 6 for pay, 7 for user
     * center, 8 for exit and 16 for order info.
     */
    private int resFlag;

    /**
     * callBack is the callback given to init. It is also the fallback for logout and the target of
     * the package's JSON callbacks and window results.
     */
    private ISDKKitCallBack callBack;
    private ISDKKitCallBack loginCallBack;
    private ISDKKitCallBack logoutCallBack;
    private ISDKKitCallBack switchCallBack;
    private ISDKKitCallBack payCallBack;
    private ISDKKitCallBack orderInfoCallBack;

    private PelsaZoResponse response;
    private ResponseHead head;
    private ResponseBody body;

    /**
     * newOrderId is the order number returned by the server when an order is created. It is reused
     * when the pay window reports back.
     */
    private String newOrderId;
    private int amount;
    private String productDetail;
    private String productName;
    private Bundle loginBundle;

    private ZenvoNoPaySDK SDK;
    private String privatekey;
    private Activity activity;
    private static PelsaZoCore sdkinstance;
    private PluginHelper pluginHelper;

    private PelsaZoStatisticSDK PelsaZoStatisticSDKInstance;

    /**
     * isLogin is set after a successful OAuth step or through setLoggedIn, and cleared by logout.
     * The pay step refuses to start while it is false.
     */
    boolean isLogin = false;

    /**
     * sHandler is bound to the main looper, so replies posted to it are handled on the UI thread.
     * msg.what selects the step, msg.arg1 is 0 on success and msg.obj holds the reply JSON as
     * text.
     */
    private Handler sHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // This step handles a created recharge order. It parses the reply and then starts
                // the pay screen.
                doRequest3PartPay(msg.arg1, msg.obj.toString());
            } else if (msg.what == 2) {
                try {
                    JSONObject sJson = new JSONObject(msg.obj.toString());
                    // The failure branch of the order-status step sends the response with a fixed
                    // code 16 without going through onResponse, so the head keeps its code and
                    // request code from the reset.
                    if (msg.arg1 != 0) {
                        String errMsg = sJson.getJSONObject("info")
                                .getString("errorinfo");
                        head.setStatus(-1);
                        head.setErrorMsg(errMsg);
                        response.setHead(head);
                        response.setBody(body);
                        orderInfoCallBack.onResponse(response, 16);
                    } else {
                        String mStatus = sJson.getJSONObject("data").getString(
                                "status");
                        String desc = sJson.getJSONObject("data").getString(
                                "desc");
                        // A status of "0" counts as paid and gives status 1. Any other status
                        // gives -1, and onResponse then clears the extInfo that was just set. For
                        // example, status "2" reaches the caller with code "2", status -1 and a
                        // null extInfo.
                        if (mStatus.equals("0")) {
                            errorMsg = desc;
                            code = mStatus;
                            status = 1;
                        } else {
                            errorMsg = desc;
                            code = mStatus;
                            status = -1;
                        }
                        body.setExtInfo(sJson.getJSONObject("data").toString());
                        onResponse(orderInfoCallBack);
                    }
                } catch (JSONException e) {
                    onError(e, orderInfoCallBack);
                }

            } else if (msg.what == 3) {
                // This is the OAuth step. When the error reply cannot be parsed, a fixed message
                // is used instead, so loginCallBack is still called.
                if (msg.arg1 != 0) {
                    try {
                        errorMsg = new JSONObject(msg.obj.toString()).getJSONObject("info").getString("errorinfo");
                    } catch (JSONException e) {
                        errorMsg = "登录失败，获取用户信息失败！";
                    }
                    status = -1;
                    onResponse(loginCallBack);
                } else {
                    try {
                        // Only here does the login flow set isLogin, add the float ball and switch
                        // resFlag to 1 before it reports success.
                        isLogin = true;
                        ZenvoNoPaySDK.getInstance().addFloatBall(activity);
                        JSONObject oauthInfo = new JSONObject(msg.obj.toString());
                        String token = oauthInfo.getJSONObject("data").getString("token");
                        String openId = oauthInfo.getJSONObject("data").getString("openid");
                        body.setLoginAuthToken(token);
                        body.setOpenId(openId);
                        resFlag = 1;
                        status = 1;
                        errorMsg = "登录成功，获取用户信息成功！";
                        onResponse(loginCallBack);
                    } catch (JSONException e) {
                        onError(e, loginCallBack);
                    }
                }

            } else if(msg.what == 4) {
                try {
                    JSONObject sJson = new JSONObject(msg.obj.toString());
                    // This step follows the user-info verification. On success it starts the OAuth
                    // token request, using the user id that onLoginSuccess stored in the body, and
                    // that reply comes back to this handler.
                    if (msg.arg1 != 0) {
                        String errMsg = sJson.getJSONObject("info")
                                .getString("errorinfo");
                        head.setStatus(-1);
                        head.setErrorMsg(errMsg);
                        response.setHead(head);
                        loginCallBack.onResponse(response, 1);
                    } else {
                        PelsaZoStatisticSDK.getInstance().doOAuthToken(body.getLoginUserId(), body.getExtInfo(), new EventHandlerCallBack(sHandler));
                    }
                } catch (Exception e) {
                    onError(e, loginCallBack);
                }
            }
        }
    };

    /**
     * The singleton is created lazily under a class lock. The plain static field is read after the
     * lock is released.
     */
    public static PelsaZoCore getInstance() {
        synchronized (PelsaZoCore.class) {
            if (sdkinstance == null) {
                sdkinstance = new PelsaZoCore();
            }
        }
        return sdkinstance;
    }

    /**
     * The three objects are replaced, not cleared, so any response already handed to a callback
     * keeps its own objects.
     */
    private void onInitResponse() {
        response = new PelsaZoResponse();
        head = new ResponseHead();
        body = new ResponseBody();
        body.setExtInfo(null);
    }

    /**
     * onResponse copies the staged fields into the shared head. A non-success status clears
     * extInfo, so only a success carries extra data to the caller.
     */
    private void onResponse(ISDKKitCallBack callBack) {
        head.setCode(code);
        head.setErrorMsg(errorMsg);
        head.setStatus(status);
        head.setRequestCode(resFlag);
        if (status != 1) {
            body.setExtInfo(null);
        }
        response.setHead(head);
        response.setBody(body);

        callBack.onResponse(response, resFlag);
    }

    /**
     * onError reports through onError instead of onResponse, with the exception message as the
     * error text. The status field is set to -1, but that value is not written into the head here.
     */
    private void onError(Exception e, ISDKKitCallBack callBack) {
        head.setErrorMsg(e.getMessage());
        head.setRequestCode(resFlag);
        head.setCode(code);
        status = -1;
        body.setExtInfo(null);
        response.setHead(head);
        response.setBody(body);
        callBack.onError(response, resFlag);
    }

    /**
     * init stores the Activity and callback that the later calls and the static helpers depend on.
     * It must run before any other operation.
     */
    @Override
    public void init(Activity mContext, Bundle bundle,
                     final ISDKKitCallBack callBack) {
        onInitResponse();
        try {
            this.activity = mContext;
            this.callBack = callBack;
            resFlag = 0;
            // A null bundle throws here, and that failure is reported through onError with request
            // code 0.
            this.privatekey = bundle.getString("privateKeyTool");

            ZenvoNoPaySDK.getInstance().checkGameUpdate(mContext);
            CPInfo info = new CPInfo(this.privatekey);
            ZenvoNoPaySDK.getInstance().init(mContext, info);

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("gameType", bundle.getString("gameType"));
            params.put("cp", "anfan"); // 渠道标识
            params.put("sdk_version", "2.4.3"); // SDK版本号
            this.PelsaZoStatisticSDKInstance = PelsaZoStatisticSDK.getInstance();
            // Init success is reported only when the statistic SDK calls this listener back, not
            // when this method returns.
            PelsaZoStatisticSDKInstance.init(activity, params, new InitListener() {
                @Override
                public void onSuccess() {
                    errorMsg = "sdk初始化成功";
                    status = 1;
                    onResponse(callBack);
                    // The temporary user session is requested only after the init callback has
                    // run.
                    PelsaZoStatisticSDKInstance.doTmpUserSession();
                }

                @Override
                public void onFailed() {
                    errorMsg = "sdk初始化失败";
                    status = -1;
                    onResponse(callBack);
                }
            });
        } catch (Exception e) {
            onError(e, callBack);
        }
    }

    @Override
    public void login(Bundle bundle, final ISDKKitCallBack callBack) {
        onInitResponse();
        resFlag = 1;
        loginCallBack = callBack;
        loginBundle = bundle;
        ZenvoNoPaySDK.getInstance().anfanLogin(activity, new LoginCallback() {

            @Override
            public void onLoginSuccess(String uid, String uuid, String ucid) {
                try {
                    JSONObject userObj = new JSONObject();
                    userObj.put("uid", uid);
                    userObj.put("uuid", uuid);
                    userObj.put("ucid", ucid);
                    // ucid becomes the login user id and uid the user name. The verification and
                    // OAuth steps later send this user id to the server.
                    body.setLoginUserId(ucid);
                    body.setLoginUserName(uid);

                    PelsaZoStatisticSDK.getInstance().doVerifyUserInfo(userObj.toString(), new EventHandlerCallBack(sHandler));
                } catch (JSONException e) {
                    onError(e, loginCallBack);
                }
            }

            @Override
            public void onLoginFailure() {
                errorMsg = "登陆失败";
                status = -1;
                onResponse(callBack);
            }

            @Override
            public void onLoginCancel() {
                errorMsg = "登陆取消";
                status = -1;
                onResponse(callBack);
            }
        });
    }

    @Override
    public void logout(Bundle bundle, final ISDKKitCallBack callBack) {
        onInitResponse();
        // Logout finishes at once: it clears the flag, removes the float ball and reports success
        // with request code 3.
        isLogin = false;
        resFlag = 3;
        // the float menu logs out without a callback of its own
        logoutCallBack = callBack != null ? callBack : this.callBack;
        errorMsg = "注销成功";
        status = 1;
        ZenvoNoPaySDK.getInstance().removeFloatball(activity);
        onResponse(logoutCallBack);
    }


    @Override
    @Deprecated
    public void switchAccount(Bundle bundle, final ISDKKitCallBack callBack) {
    }

    /**
     * pay first creates a server order from the bundle's app order id, amount, server, product,
     * count, extInfo and notify URL. The created order comes back to sHandler, and
     * doRequest3PartPay then opens the pay screen.
     */
    @Override
    public void pay(final Bundle bundle, final ISDKKitCallBack callBack) {
        onInitResponse();
        resFlag = 6;
        payCallBack = callBack;

        amount = bundle.getInt("amount");
        String serverId = bundle.getString("serviceid");
        String productId = bundle.getString("productid");
        String producNum = bundle.getString("product_num");
        productName = bundle.getString("productName");
        String extinfo = bundle.getString("extInfo");
        productDetail = bundle.getString("extInfo2");
        String notifyurl = bundle.getString("notifyUri");
        String orderid = bundle.getString("appOrderId");

        PelsaZoStatisticSDK.getInstance().doPostRechargeOrder(orderid, amount, serverId, productId, producNum, extinfo, notifyurl, new EventHandlerCallBack(sHandler));
    }

    @Override
    public void getOrderInfo(Bundle bundle, final ISDKKitCallBack callBack) {
        onInitResponse();
        // An order id that is null or empty fails at once with request code 16 and sends no
        // request. Otherwise the server status reply reaches orderInfoCallBack through sHandler.
        resFlag = 16;
        orderInfoCallBack = callBack;
        try {
            String orderId = bundle.getString("appOrderId");
            body.setPayKitOrderId(orderId);
            if (orderId == null || (orderId != null && orderId.equals(""))) {
                errorMsg = "订单号为空，请传入有效的订单号！";
                status = -1;
                onResponse(callBack);
            } else {
                PelsaZoStatisticSDK.getInstance().doRechargeOrderStatus(orderId, new EventHandlerCallBack(sHandler));
            }
        } catch (Exception e) {
            onError(e, callBack);
        }
    }

    @Override
    public void userCenter(Bundle bundle, final ISDKKitCallBack callBack) {
        onInitResponse();
        resFlag = 7;
        // userCenter only opens the user info screen and never calls the given callback.
        ZenvoNoPaySDK.getInstance().anfanViewUserInfo(activity);
    }

    /**
     * state is msg.arg1 and retJson is the order-creation reply. The amount and login checks run
     * only after the server has returned an order number, and each failure reaches payCallBack
     * with request code 6.
     */
    protected void doRequest3PartPay(int state, String retJson) {
        try {

            JSONObject sJson = new JSONObject(retJson);

            if (state != 0) {
                String errMsg = sJson.getJSONObject("info").getString(
                        "errorinfo");
                head.setStatus(-1);
                head.setErrorMsg(errMsg);
                response.setHead(head);
                response.setBody(body);
                payCallBack.onResponse(response, 6);
            } else {
                newOrderId = sJson.getJSONObject("data").getString(
                        "order_number");
                body.setPayKitOrderId(newOrderId);
                body.setPayOrderAmount(amount+"");
                if (amount <= 0) {
                    errorMsg = "金额必须大于0";
                    status = -1;
                    onResponse(payCallBack);
                } else {
                    if (isLogin == false) {
                        errorMsg = "请先登陆";
                        status = -1;
                        onResponse(payCallBack);
                    } else {
                        // The whole-number amount is formatted with two decimals before being
                        // handed to the pay screen. For example, 6 becomes "6.00" and 1234 becomes
                        // "1234.00".
                        DecimalFormat df = new DecimalFormat("0.00");
                        double payAmount = Double.parseDouble(amount + "");
                        OrderInfo info = new OrderInfo(newOrderId, df.format(payAmount),
                                productName, productName);
                        ZenvoNoPaySDK
                                .getInstance()
                                .anFanPay(activity,
                                        info,
                                        PelsaZoStatisticSDK.getInstance().sGenNotifyUrl(),
                                        new PayCallback() {

                                            @Override
                                            public void onPaySuccess(String result) {
                                                errorMsg = "支付成功,result:" + result;
                                                status = 1;
                                                onResponse(payCallBack);
                                            }

                                            @Override
                                            public void onPayFailure(String orderId) {
                                                errorMsg = "支付失败";
                                                status = -1;
                                                onResponse(payCallBack);
                                            }

                                            @Override
                                            public void onPayCancel() {
                                                errorMsg = "支付取消";
                                                status = -1;
                                                onResponse(payCallBack);
                                            }
                                        });

                    }
                }

            }

        } catch (Exception e) {
            // Any exception here is reported through payCallBack.onError with request code 6.
            head.setErrorMsg(e.getMessage());
            head.setStatus(-1);
            response.setHead(head);
            payCallBack.onError(response, 6);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        // The shared active flag makes saveFrontTime run once per return to the foreground. onStop
        // clears the flag again.
        if (!C.isActive) {
            PelsaZoStatisticSDK.getInstance().saveFrontTime();
            C.isActive = true;
        }
    }

    @Override
    public void onStop() {
        // Back time is saved only when the whole app, not just this Activity, has left the
        // foreground.
        if (!PelsaZoStatisticSDK.getInstance().isAppOnForeground()) {
            PelsaZoStatisticSDK.getInstance().saveBackTime();
            C.isActive = false;
        }
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void exitGame(final Activity activity,
                         final ISDKKitCallBack callBack) {
        onInitResponse();

        resFlag = 8;
        ZenvoNoPaySDK.getInstance().anfanLogout(activity, new LogoutCallback() {

            @Override
            public void onLogout() {
                // The logout callback may arrive off the UI thread, so the success report is
                // posted to the given Activity's UI thread.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        errorMsg = "退出成功";
                        status = 1;
                        onResponse(callBack);
                    }
                });
            }
        });

    }

    @Override
    public void onSaveInstanceState(Bundle outState, ISDKKitCallBack callBack) {

    }

    @Override
    public void onNewIntent(Intent newIntent) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void appOnCreate(Context applicationContext, Bundle bundle) {

    }

    @Override
    public void appAttachBaseContext(Context base, Bundle bundle) {

    }

    @Override
    public void appOnTerminate(Context applicationContext, Bundle bundle) {

    }

    @Override
    @Deprecated
    public void setContext(Context mContext) {
        // The context must be an Activity, otherwise the cast throws a ClassCastException.
        this.activity = (Activity) mContext;
    }

    public Activity getCurrentActivity() {
        return activity;
    }

    /** The simulated channel's pay window (PayOrderCallback): its button gives the pay result. */
    @Override
    public void setPositiveButton(PelsaZoResponse response, int requestId) {
        onWindowResult(response, requestId);
    }

    @Override
    public void setNegativeButton(PelsaZoResponse response, int requestId) {
        onWindowResult(response, requestId);
    }

    /**
     * Window results go to the init callback with the window's request id, after the window is
     * closed and the stored order number is stamped into the response.
     */
    private void onWindowResult(PelsaZoResponse response, int requestId) {
        getPluginHelper(this).closeWindow();
        response.getBody().setPayKitOrderId(newOrderId);
        callBack.onResponse(response, requestId);
    }

    // the simulated channel's callbacks (LoginVerifyCallback, PayOrderCallback, OrderQueryCallback,
    // PelsaZoInitCallback, PelsaZoUpdateCallback) reach the core through these
    static ISDKKitCallBack getCallBack(PelsaZoCore core) {
        return core.callBack;
    }

    static Activity getCurrentActivity(PelsaZoCore core) {
        return core.activity;
    }

    static void setLoggedIn(PelsaZoCore core, boolean login) {
        core.isLogin = login;
    }

    static void setNewOrderId(PelsaZoCore core, String orderId) {
        core.newOrderId = orderId;
    }

    static PluginHelper getPluginHelper(PelsaZoCore core) {
        // The helper is built once with the Activity current at that moment and is reused after
        // that.
        if (core.pluginHelper == null) {
            core.pluginHelper = new PluginHelper(core.activity);
        }
        return core.pluginHelper;
    }

    static boolean isLatestVersion(PelsaZoCore core, String version) {
        // The version check is an exact string match, so any difference, older or newer, counts as
        // not the latest.
        return SdkConfig.getInstance().getVersion().equals(version);
    }

    /** The SDK is up to date: the simulated init asks for a session, PelsaZoInitCallback reports it. */
    static void onUpdateFinished(PelsaZoCore core) {
        ApiResponse.getInstance(core.activity).request(UrlConfig.userPath, new PelsaZoInitCallback(core));
    }
}
