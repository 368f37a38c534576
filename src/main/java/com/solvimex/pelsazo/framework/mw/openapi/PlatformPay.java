/*
 * Payment facade: order requests are converted to a Bundle and verified before being forwarded,
 * while pay hands the ParamsContainer to the wrapper unconverted.
 */
package com.solvimex.pelsazo.framework.mw.openapi;

import android.os.Bundle;

import com.solvimex.pelsazo.framework.middleware.params.BundleConverter;
import com.solvimex.pelsazo.framework.middleware.params.ParamsVerifier;
import com.solvimex.pelsazo.framework.mw.entity.ParamsContainer;

/**
 * 支付相关的API实现
 */
public final class PlatformPay extends PlatformBase implements IPlatformPay {

	/** 单例 **/
	private static PlatformPay instance;
	
	private PlatformPay() {
	}
	
	/**
	 * The core takes Pay from here, so repeated calls share one object.
	 */
	public static PlatformPay getSingleton() {
		if(instance == null) {
			instance = new PlatformPay();
		}
		
		return instance;
	}

	public final void getOrderInfo(ParamsContainer orderParams) {
		Bundle bundle = BundleConverter.toBundle(orderParams);
		ParamsVerifier.verifyArgs("android.platform.framework.ACTION_ORDER_INFO", bundle, 1);
		
		platformWrapper.callPluginWithObject("getOrderInfo", bundle);
    }

	@Override
	public final void pay(ParamsContainer payParams) {
		// Unlike getOrderInfo, no conversion or verification happens before the wrapper.
		platformWrapper.pay(payParams);
	}
	
}
