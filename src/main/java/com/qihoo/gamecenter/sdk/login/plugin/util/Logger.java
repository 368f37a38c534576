package com.qihoo.gamecenter.sdk.login.plugin.util;

import com.qihoo.gamecenter.sdk.common.util.Log2;

/**
 * The log facade {@link Log2} under the name the login plug-in uses.
 */
public class Logger extends Log2 {
}
