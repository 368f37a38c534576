package com.qihoo.gamecenter.sdk.social.plugin.contacts;

import com.qihoo.gamecenter.sdk.common.IDispatcher;
import com.qihoo.gamecenter.sdk.pay.PayDispatcher;

/** The dispatcher SocialDispatcher hands the pay function codes (0x400) to. */
public class PayDispatcherFactory {

    public static IDispatcher create() {
        return new PayDispatcher();
    }
}
