package com.zentero.qcoinpay.utils;

public class VersionInfo {

    public static final String VERSION = SdkConfig.version;
}
