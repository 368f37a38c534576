/*
 * Version name, version code and product name values for this SDK.
 */
package com.qihoo.gamecenter.sdk.login.plugin;

public class SdkInfo {

    //版本
    public static String version = "1.2.2";
    //版本号
    public static int versionCode = 426;

    //产品名称
    public static String productName = "SOCIAL_PAY";
}
