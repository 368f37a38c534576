package com.qihoo.gamecenter.sdk.support.utils;

/**
 * The support part's log facade (Logger) under its other name.
 */
public class LogUtil extends Logger {
}
