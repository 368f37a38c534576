package com.qihoo.gamecenter.sdk.social.plugin.privacy;

import com.qihoo.gamecenter.sdk.common.util.Log2;

/**
 * The log facade {@link Log2} under the name the social plug-in uses; a and b are its debug and error
 * under their obfuscated names.
 */
public class Logger extends Log2 {

    public static void logError(String tag, Object... args) {
        error(tag, args);
    }

    public static void a(String tag, Object... args) {
        debug(tag, args);
    }

    public static void b(String tag, Object... args) {
        error(tag, args);
    }
}
