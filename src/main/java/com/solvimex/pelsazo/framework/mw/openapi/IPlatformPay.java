/*
 * Contract for payments: fetching a server order number and paying, each driven by a parameter
 * container.
 */
package com.solvimex.pelsazo.framework.mw.openapi;

import com.solvimex.pelsazo.framework.mw.entity.ParamsContainer;

public interface IPlatformPay {

    /** 获得平台服务器的游戏订单号 */
    public void getOrderInfo(ParamsContainer orderParams);

    /** 进行支付操作 */
    public void pay(ParamsContainer payParams);

}
