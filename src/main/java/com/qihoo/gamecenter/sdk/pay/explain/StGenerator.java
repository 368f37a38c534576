package com.qihoo.gamecenter.sdk.pay.explain;

/** StParamUtil.buildStParam under the name the prepaid-card pay uses. */
public class StGenerator {

    public static String generate(String st) {
        return StParamUtil.buildStParam(st);
    }
}
