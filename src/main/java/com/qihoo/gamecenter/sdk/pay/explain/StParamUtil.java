package com.qihoo.gamecenter.sdk.pay.explain;

import android.text.TextUtils;

/** The "st" field of a pay order: the pay view's source tag, "0" when it gives none. */
public class StParamUtil {

    public static String buildStParam(String st) {
        return TextUtils.isEmpty(st) ? "0" : st;
    }
}
