package com.qihoo.gamecenter.sdk.social.plugin.privacy;

/**
 * Build switches of the social plug-in.
 */
public class SocialConfig {
    /** The pay plug-in is part of this SDK: the dispatcher hands it the pay function codes. */
    public static boolean paySupported = true;
}
