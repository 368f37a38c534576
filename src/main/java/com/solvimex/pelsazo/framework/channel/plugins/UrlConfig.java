/*
 * Holds a service base address and endpoint paths, each path starting and ending with a slash.
 * They are public non-final statics, so any code can change them at run time, and every later
 * reader sees the change.
 */
package com.solvimex.pelsazo.framework.channel.plugins;

public final class UrlConfig
{
    public static String baseUrl = "http://z.channel-service.example";
    public static String userPath = "/user/tmpuser/";
    public static String submitPath = "/order/submit/";
    public static String resultPath = "/order/result/";
    public static String simulateUserPath = "/user/simulate/";
    public static String simulateOrderPath = "/order/simulate/";
    public static String gameConfigPath = "/game/config/";
    public static String versionPath = "/sys/version/";
    public static String gameVersionPath = "/sys/gameversion/";
}
