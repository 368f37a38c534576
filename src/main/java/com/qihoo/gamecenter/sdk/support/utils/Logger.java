package com.qihoo.gamecenter.sdk.support.utils;

import com.qihoo.gamecenter.sdk.common.util.Log2;

/**
 * The log facade {@link Log2} under the name the support part uses.
 */
public class Logger extends Log2 {

    public static void logError(String tag, Object... args) {
        error(tag, args);
    }

    public static void logException(String tag, Object... args) {
        error(tag, args);
    }
}
