package com.solvimex.pelsazo.framework.mw.openapi.callback;

/**
 * Receives SDK results. The code arguments are meant to be compared with STATUS_SUCCESS (1) and
 * STATUS_FAIL (-1), the only status values defined here.
 */
public interface HJRSDKKitPlateformCallBack {
    /**
     * Interface fields are implicitly public, static and final, so the modifiers here are
     * redundant.
     */
    static final int STATUS_SUCCESS = 1;
    static final int STATUS_FAIL = -1;

    /**
     * 初始化回调
     *
     * @param code
     * @param msg
     */
    void initCallBack(int code, String msg);

    /**
     * 注销回调
     *
     * @param code
     * @param msg
     */
    void logoutCallBack(int code, String msg);

    /**
     * 登录回调
     *
     * @param uid
     * @param token
     * @param nickName
     * @param extra
     * @param isNew
     * @param code
     * @param msg
     */
    void loginCallBack(String uid, String token, String nickName, String extra, boolean isNew, int code, String msg);

    /**
     * 支付回调
     *
     * @param orderID
     * @param resultCode
     * @param msg
     */
    void payCallBack(String orderID, int resultCode, String msg);

    /**
     * 查询订单结果
     *
     * @param orderID
     * @param resultCode
     * @param msg
     */
    void getOrderResultCallBack(String orderID, int resultCode, String msg);

    /**
     * 推送消息回调
     *
     * @param code
     * @param JsonData
     */
    void pushReceiveCallBack(int code, String JsonData);

    /**
     * 退出游戏回调
     *
     * @param code
     * @param JsonData
     */
    void exitGameCallBack(int code, String JsonData);
}
