package com.qihoo.gamecenter.sdk.common.util;

/**
 * The log facade {@link Log2} under the name the login logic uses.
 */
public class LogUtils extends Log2 {
}
