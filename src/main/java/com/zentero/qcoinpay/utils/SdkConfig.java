package com.zentero.qcoinpay.utils;

public class SdkConfig {

    public static String version = "1.0.0";

    /** asset path of the packed images; empty: the default 360sdk_res/res7.dat */
    public static String resourcePath = "";
}
