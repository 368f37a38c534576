package com.qihoo.gamecenter.sdk.support.config;

/**
 * Build switches of the support part.
 */
public class SupportConfig {
    /** A restricted build (without the activity pages) leaves their float menu item out. */
    private static boolean restricted = false;

    public static boolean isRestricted() {
        return restricted;
    }
}
