package com.solvimex.pelsazo.framework.middleware.callback;

import com.velvevo.sdk.standard.beans.PelsaZoResponse;
import com.solvimex.pelsazo.framework.middleware.session.UserSession;
import com.solvimex.pelsazo.framework.mw.entity.DataTypes;
import com.solvimex.pelsazo.framework.mw.entity.ParamsContainer;
import com.solvimex.pelsazo.framework.mw.openapi.PlatformCollections;
import com.solvimex.pelsazo.framework.mw.openapi.PlatformPay;
import com.solvimex.pelsazo.framework.mw.openapi.callback.HJRSDKKitPlateformCallBack;
import com.solvimex.pelsazo.framework.util.HLog;

/**
 * Routes SDK result codes to the game's callback and keeps login and pay-confirm state between
 * results. Codes handled: 0 init, 1 login, 3 logout, 4 push registration, 6 pay, 8 exit, 53 push
 * received, 16 order query. Status is 1 for success and -1 for failure.
 */
public final class PluginCallbackHandler {

    private UserSession session;
    private HJRSDKKitPlateformCallBack callBack;
    /**
     * Set when a pay succeeds and an order query is started. The next code 16 result is then
     * reported through payCallBack instead of getOrderResultCallBack.
     */
    private boolean awaitingPayConfirm = false;
    private boolean pushRegistered = false;
    private boolean initCallbackSent = false;
    /**
     * Pay order id kept so the confirming order query (code 16) reports the same id as the pay
     * step.
     */
    private String lastOrderId = "";

    /**
     * Ends with one summary log line, except a repeated init and a failed login during an active
     * session, which return early.
     */
    protected final void dispatch(int status, int code, PelsaZoResponse response) {
        final String playStatus = "#";
        final String playanotherstr = ",";
        final String playamessage = "retMessage";
        final String playdstatus = " retStatus";

        // When the head is missing, a fixed message is used so the callbacks still receive text.
        String errMsg = response.getHead() == null ? "callback message is null" : response.getHead().getErrorMsg();
        StringBuilder result = new StringBuilder();

        String openId = "";
        switch (code) {
            case 0: {
                result.append("initCallBack-->");
                // The game receives initCallBack at most once per handler. Later code 0 results
                // are only logged.
                if (!initCallbackSent) {
                    callBack.initCallBack(status, errMsg);
                    initCallbackSent = true;
                } else {
                    HLog.i("PluginHandler", "init callback hasInitCallBacked true -->" + playamessage + playStatus + errMsg + "retStatus" + playStatus + status);
                    return;
                }
                break;
            }
            case 1: {
                String userId = "";
                String token = "";
                String userName = "";
                // Without a body, every login field goes out as an empty string.
                if (response.getBody() != null) {
                    userId = response.getBody().getLoginUserId();
                    openId = response.getBody().getOpenId();
                    userName = response.getBody().getLoginUserName();
                    token = response.getBody().getLoginAuthToken();
                }
                result.append("loginCallBack-->");
                result.append(" loginUserId" + playStatus + userId);
                result.append(",loginUserName" + playStatus + userName);
                result.append(",loginAuthToken" + playStatus + token);
                result.append(",loginOpenId" + playStatus + openId);
                // This is the login state before this result is applied, because session.login()
                // runs further down.
                result.append(",switchUserFlag" + playStatus + session.isLogin());
                callBack.loginCallBack(userId, token, userName, openId, session.isLogin(), status, errMsg);
                // The push record is sent only after a successful login, and only once push
                // registration (code 4) has stored a device token.
                if (status == 1 && pushRegistered) {
                    ParamsContainer input = new ParamsContainer();
                    input.putString("openid", openId);
                    input.putString("pushtoken", session.getDeviceToken());
                    input.putString("pushtype", "getui");
                    PlatformCollections.getSingleton().onDatas(DataTypes.DATA_PUSH_RECORD, input);
                }
                // A failed login while already logged in leaves the current session data
                // unchanged.
                if (session.isLogin() && status == -1) {
                    return;
                } else {
                    session.setOpenId(openId);
                    session.setUserId(userId);
                    session.setToken(token);
                    session.setUserName(userName);
                    // When not logged in, the fields are stored even on failure, but the login
                    // flag is set only on success.
                    if (status == 1) {
                        session.login();
                    }
                }
                break;
            }
            case 3: {
                result.append("logoutCallBack-->");
                // The session is cleared before the game is told, so the logout callback already
                // sees an empty session.
                session.reset();
                callBack.logoutCallBack(status, errMsg);
                break;
            }
            case 4: {
                result.append("pushRegister-->");
                if (status == 1) {
                    pushRegistered = true;
                    String tag = response.getBody().getExtInfo();
                    session.setDeviceToken(tag);
                    result.append(" deviceToken" + playStatus + tag);
                }
                break;
            }
            case 6: {
                // Stored before branching so that both the failure report and the later confirming
                // query use this id.
                lastOrderId = response.getBody() == null ? "" : response.getBody().getPayKitOrderId();
                // Success is not reported yet. The game hears the result only after the order
                // query (code 16) returns, with that query's status.
                if (status == 1) {
                    HLog.i("PluginHandler", "Pay return success , Begin confirm order information");
                    awaitingPayConfirm = true;
                    ParamsContainer input = new ParamsContainer();
                    input.putString("appOrderId", lastOrderId);
                    PlatformPay.getSingleton().getOrderInfo(input);
                    break;
                } else {
                    result.append("payCallBack-->");
                    result.append(" orderId" + playStatus + lastOrderId);
                    callBack.payCallBack(lastOrderId, status, errMsg);
                }
                break;
            }
            case 8: {
                result.append("exitGameCallBack-->");
                callBack.exitGameCallBack(status, errMsg);
                break;
            }
            case 53: {
                result.append("pushReceiveCallBack-->");
                callBack.pushReceiveCallBack(status, errMsg);
                break;
            }
            case 16: {
                // An order query started after a successful payment reports back as the pay result
                if (awaitingPayConfirm) {
                    awaitingPayConfirm = false;
                    HLog.i("PluginHandler", "Confirm order information return ");
                    result.append("payCallBack-->");
                    result.append(" orderId" + playStatus + lastOrderId);
                    callBack.payCallBack(lastOrderId, status, errMsg);
                } else {
                    result.append("getOrderResultCallBack-->");
                    String orderId = response.getBody() == null ? "" : response.getBody().getPayKitOrderId();
                    callBack.getOrderResultCallBack(orderId, status, errMsg);
                }
                break;
            }
            default: {
                result.append("Unknown CallBack:" + code);
                result.append(playanotherstr);
                break;
            }
        }
        result.append(playdstatus + playStatus + status);
        result.append(playanotherstr + playamessage + playStatus + errMsg);
        HLog.i("PluginHandler", result.toString());
    }

    /**
     * Must run before any result is dispatched. callBack and session stay null until then.
     * initPlugin calls this first.
     */
    protected final void attach(HJRSDKKitPlateformCallBack listener) {
        callBack = listener;
        session = UserSession.getInstance();
    }
}
